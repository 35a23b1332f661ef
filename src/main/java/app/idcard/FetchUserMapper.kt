package app.idcard

import e.d.d.h_2
import e.d.j_2
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

internal class FetchUserMapper(val owner: IdCardChecker) : h_2<String, j_2<IdCardCheckUserResponse>> {

    override fun apply(auuid: String): j_2<IdCardCheckUserResponse> =
        owner.api.api.getUser(auuid)
            .d(CreateUserOnNotFound(this, auuid))

}
