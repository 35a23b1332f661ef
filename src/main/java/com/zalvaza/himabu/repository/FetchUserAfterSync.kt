package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserAfterSync internal constructor(private val userRepo: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    /**
     * The empty response carries no data, so the user is reloaded from refreshUser.
     */
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        return userRepo.refreshUser()
    }
}
