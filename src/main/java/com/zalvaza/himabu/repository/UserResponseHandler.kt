package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserResponseHandler(private val handler: UserRepository2) : Consumer<GetUserResponse> {

    /**
     * Every successful user response is saved through updateUserFromResponse as a side effect.
     */
    override fun accept(getUserResponse: GetUserResponse) {
        handler.updateUserFromResponse(getUserResponse)
    }
}
