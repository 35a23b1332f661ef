/*
 * Rx consumer for a user lookup response that opens that user's profile through the activity's
 * navigator; a response without a user does nothing.
 */
package com.zalvaza.himabu.qr

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserResponseConsumer(private val activity: QrReaderActivity) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
        val user = response.user
        if (user != null) {
            activity.navigator.openProfileOfUser(user)
        }
    }
}
