/*
 * No-op consumer for a user response, shared through one instance because it holds no state.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserSuccessNoOp : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
    }

    companion object {
        val instance = UserSuccessNoOp()
    }
}
