package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function

internal class VerifySmsFunction(private val repository: AccountManager)
    : Function<GetUserResponse, e.d.j_2<EmptyResponse>> {

    /**
     * The fetched user is unused. It only sequences the SMS verification call after it.
     */
    override fun apply(it: GetUserResponse): e.d.j_2<EmptyResponse> {
        return repository.api.verifyMobileNumberWithSms()
    }
}
