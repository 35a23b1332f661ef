/*
 * Chains a finished call into reloading the user: the EmptyResponse is ignored and the Maybe from
 * refreshUser replaces it downstream.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserAfterAck internal constructor(val userRepo: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        return userRepo.refreshUser()
    }
}
