/*
 * Extracts the QR code from a user response and substitutes an empty string when it is null, so
 * downstream String consumers never receive null.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function

object QrCodeMapper : Function<GetUserResponse, String> {

    override fun apply(response: GetUserResponse): String {
        val result = response.qrCode
        return if (result == null) "" else result
    }
}
