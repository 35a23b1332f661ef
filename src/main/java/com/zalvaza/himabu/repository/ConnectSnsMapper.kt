/*
 * Turns a successful SNS connect response into a user reload: the empty response is dropped and
 * the chain continues with refreshUser on its default flags.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class ConnectSnsMapper(
    private val repository: UserRepository2
) : Function<EmptyResponse, MaybeSource<GetUserResponse>> {

    override fun apply(response: EmptyResponse) = repository.refreshUser()
}
