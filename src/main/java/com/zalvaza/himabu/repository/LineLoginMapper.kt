/*
 * Turns a CreateUserResponse into the follow-up user fetch by passing its userId and accessToken
 * to UserRepository2.completeLoginFor tagged LoginType.LINE, for use as a flatMap step after a
 * LINE login.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.LoginType
import io.reactivex.Maybe
import io.reactivex.functions.Function

class LineLoginMapper(private val handler: UserRepository2) : Function<CreateUserResponse, Maybe<GetUserResponse>> {

    override fun apply(response: CreateUserResponse): Maybe<GetUserResponse> {
        // A response without an accessToken throws NullPointerException here, which fails the
        // Maybe.
        return handler.completeLoginFor(response.userId, response.accessToken!!, LoginType.LINE)
    }
}
