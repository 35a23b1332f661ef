package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Single
import io.reactivex.functions.Function

class UserFetcher<T, R>(private val owner: AccountContext) : Function<EmptyResponse, Single<GetUserResponse>> {

    /**
     * The empty response only marks completion. The user is then reloaded through userInteractor.
     */
    override fun apply(result: EmptyResponse): Single<GetUserResponse> {
        return owner.userInteractor.refreshUser()
    }
}
