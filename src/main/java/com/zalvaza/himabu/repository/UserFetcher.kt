/*
 * Discards the preceding EmptyResponse and continues the chain with userInteractor.refreshUser, so
 * a completed server action is followed by a fresh user fetch.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class UserFetcher(private val owner: AccountContext) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    override fun apply(result: EmptyResponse): Maybe<GetUserResponse> {
        return owner.userInteractor.refreshUser()
    }
}
