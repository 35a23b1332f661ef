package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class FetchUserMapper(private val userInteractor: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    /**
     * Drops the previous result and reloads the current user through refreshUser.
     */
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {
        return userInteractor.refreshUser()
    }
}
