package app.idcard

import e.d.d.h_2
import e.d.n_2
import jp.bralevio.android.idcardcheck.api.request.IdCardCheckCreateUserRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse
import n.r

internal class CreateUserOnNotFound(
    private val outer: FetchUserMapper,
    private val auuid: String
) : h_2<Throwable, n_2<out IdCardCheckUserResponse>> {
    // A 404 means the user does not exist yet, so it gets created; other errors pass on
    override fun apply(e: Throwable): n_2<out IdCardCheckUserResponse> =
        if (e is r && e.a() == 404)
            outer.owner.api.api.createUser(IdCardCheckCreateUserRequest(auuid))
        else
            throw e
}
