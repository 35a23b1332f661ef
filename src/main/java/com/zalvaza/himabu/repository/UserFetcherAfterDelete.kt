package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Single
import io.reactivex.functions.Function

class UserFetcherAfterDelete<T, R>(private val owner: AccountContext) : Function<EmptyResponse, Single<GetUserResponse>> {

    /**
     * The empty response is ignored. The user is reloaded after the delete call succeeds.
     */
    override fun apply(ignored: EmptyResponse): Single<GetUserResponse> {
        return owner.userInteractor.refreshUser()
    }
}
