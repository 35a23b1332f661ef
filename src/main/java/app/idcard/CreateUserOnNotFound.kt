package app.idcard

import io.reactivex.functions.Function
import io.reactivex.MaybeSource
import jp.bralevio.android.idcardcheck.api.request.IdCardCheckCreateUserRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse
import retrofit2.HttpException

internal class CreateUserOnNotFound(
    private val outer: FetchUserMapper,
    private val auuid: String
) : Function<Throwable, MaybeSource<out IdCardCheckUserResponse>> {
    // A 404 means the user does not exist yet, so it gets created; other errors pass on
    override fun apply(e: Throwable): MaybeSource<out IdCardCheckUserResponse> =
        if (e is HttpException && e.code() == 404)
            outer.owner.api.getApi().createUser(IdCardCheckCreateUserRequest(auuid))
        else
            throw e
}
