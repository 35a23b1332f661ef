package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserResponseHandler<T>(private val handler: AccountManager) : Consumer<GetUserResponse> {

    /**
     * Every successful user response is saved through saveUserResponseFor as a side effect.
     */
    override fun accept(getUserResponse: GetUserResponse) {
        handler.saveUserResponseFor(getUserResponse)
    }
}
