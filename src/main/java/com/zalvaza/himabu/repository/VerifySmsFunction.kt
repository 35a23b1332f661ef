/*
 * Chains after a user response, ignoring its contents and returning the api call
 * verifyMobileNumberWithSms, so that call is made only once the user response arrives.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class VerifySmsFunction(private val repository: UserRepository2)
    : Function<GetUserResponse, Maybe<EmptyResponse>> {

    override fun apply(it: GetUserResponse): Maybe<EmptyResponse> {
        return repository.api.verifyMobileNumberWithSms()
    }
}
