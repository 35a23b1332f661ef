/*
 * Stateless user-response consumer with one shared instance; its accept leaves the response
 * unused.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserSuccessDiscard : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
    }

    companion object {
        val instance = UserSuccessDiscard()
    }
}
