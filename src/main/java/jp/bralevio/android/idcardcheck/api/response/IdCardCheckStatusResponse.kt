/*
 * Holds the parsed reply of the verification endpoints. @Keep stops shrinking from renaming the
 * fields Gson fills by reflection, and snake_case keys such as postback_at map onto camelCase
 * fields.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class IdCardCheckStatusResponse(
    val data: Data?
) {
    @Keep
    class Data(
        val id: String?,
        val type: String?,
        val attributes: Attributes?
    )

    @Keep
    class Attributes(
        val cardType: String?,
        val externalId: String?,
        val status: String?,
        val birthDate: String?,
        val appId: String?,
        val uuid: String?,
        val error_message: String?,
        val dataValid: Boolean,
        val cardImage: String?,
        val postbackAt: Long?
    )
}
