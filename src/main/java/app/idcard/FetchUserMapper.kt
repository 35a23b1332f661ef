/*
 * Loads the user for an auuid. When the lookup fails with a 404, CreateUserOnNotFound creates that
 * user, so callers receive either the existing user or the new one.
 */
package app.idcard

import io.reactivex.functions.Function
import io.reactivex.Maybe
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

internal class FetchUserMapper(val owner: IdCardChecker) : Function<String, Maybe<IdCardCheckUserResponse>> {

    override fun apply(auuid: String): Maybe<IdCardCheckUserResponse> =
        owner.api.getApi().getUser(auuid)
            .onErrorResumeNext(CreateUserOnNotFound(this, auuid))

}
