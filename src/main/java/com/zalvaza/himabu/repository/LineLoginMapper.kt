package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.LoginType
import io.reactivex.Single
import io.reactivex.functions.Function

class LineLoginMapper<T, R>(private val handler: AccountManager) : Function<CreateUserResponse, Single<GetUserResponse>> {

    override fun apply(response: CreateUserResponse): Single<GetUserResponse> {
        // A response without an accessToken throws NullPointerException here, which fails the
        // Single.
        return handler.completeLoginFor(response.userId, response.accessToken!!, LoginType.LINE)
    }
}
