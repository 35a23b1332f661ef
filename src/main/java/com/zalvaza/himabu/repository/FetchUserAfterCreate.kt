package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class FetchUserAfterCreate<T, R>(private val userInteractor: UserRepository2) : Function<CreateUserResponse, Maybe<GetUserResponse>> {

    override fun apply(it: CreateUserResponse): Maybe<GetUserResponse> {
        // Throws if the create response has no access token. No user info is passed along.
        return userInteractor.completeLoginFor(
                userId = it.id,
                accessToken = it.accessToken!!,
                userInfo = null
        )
    }
}
