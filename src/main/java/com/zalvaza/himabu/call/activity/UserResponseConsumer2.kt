/*
 * Shows a user card on the owning activity for the user in an API response, and ignores responses
 * that carry no user.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserResponseConsumer2(private val owner: WebRtcActivity) : Consumer<GetUserResponse> {
        override fun accept(response: GetUserResponse) {
            val user = response.user
            if (user != null) {
                owner.showUserCard(user)
            }
        }
    }
