package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.LoginType
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class FetchUserAfterCreate(private val userInteractor: UserRepository2) : Function<CreateUserResponse, Maybe<GetUserResponse>> {

    override fun apply(it: CreateUserResponse): Maybe<GetUserResponse> {
        // Throws if the create response has no access token. A device sign-up logs in by UUID.
        return userInteractor.completeLoginFor(
                id = it.id,
                token = it.accessToken!!,
                loginType = LoginType.UUID
        )
    }
}
