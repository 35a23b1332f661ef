package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserAfterUpdate internal constructor(private val userRepo: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    /**
     * The EmptyResponse is ignored; after the update the user is reloaded with refreshUser.
     */
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        return userRepo.refreshUser()
    }
}
