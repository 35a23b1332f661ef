/*
 * Ignores the incoming EmptyResponse and continues the chain with repository.refreshUser(), so the
 * user is reloaded after the previous step.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserFunction(private val repository: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {
        return repository.refreshUser()
    }
}
