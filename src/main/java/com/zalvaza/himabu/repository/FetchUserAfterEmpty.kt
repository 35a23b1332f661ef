package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserAfterEmpty internal constructor(val userRepo: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    /**
     * The EmptyResponse is ignored; its arrival just triggers refreshUser to reload the user.
     */
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        return userRepo.refreshUser()
    }
}
