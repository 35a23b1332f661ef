/*
 * Holds the parsed user reply from createUser and getUser, with @Keep preserving the field names
 * Gson matches.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class IdCardCheckUserResponse(
    val data: Data?,
    val status: String?,
    extra1: String?,
    extra2: String?
) {

    @Keep
    class Data(
        val id: String?,
        val type: String?,
        val attributes: Attributes?
    )

    @Keep
    class Attributes(
        val auuid: String?,
        val birthDate: String?,
        val email: String?,
        val phoneNumber: String?,
        val idType: String?,
        val device: String?,
        val lastVerifiedAt: Long?,
        val lastPulledAt: Long?,
        val bannedAt: Long?
    )
}
