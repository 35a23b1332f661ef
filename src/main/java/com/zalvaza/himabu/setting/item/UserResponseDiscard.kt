/*
 * Shared consumer that accepts a user response and does nothing with it, for calls whose result is
 * not needed.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserResponseDiscard : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
    }

    companion object {
        val instance = UserResponseDiscard()
    }
}
