/*
 * Ignores the preceding EmptyResponse and continues with userInteractor.refreshUser, so a
 * completed refresh call is followed by a fresh user fetch.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class UserFetcherAfterRefresh(private val owner: AccountContext) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    override fun apply(ignored: EmptyResponse): Maybe<GetUserResponse> {
        return owner.userInteractor.refreshUser()
    }
}
