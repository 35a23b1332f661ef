/*
 * Request body for user creation; device defaults to "android" when omitted.
 */
package jp.bralevio.android.idcardcheck.api.request

import androidx.annotation.Keep

@Keep
data class IdCardCheckCreateUserRequest(
    val auuid: String,
    val device: String = "android"
)
