/*
 * Chains a finished call into an ID card check request sent with the arguments true and
 * school_updated; the incoming response is ignored.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

// ID card check after a school update
internal class RequestSchoolCheck internal constructor(private val userRepo: UserRepository2, private val shouldSync: Boolean) : Function<EmptyResponse, Maybe<EmptyResponse>> {

    override fun apply(it: EmptyResponse): Maybe<EmptyResponse> {

        return userRepo.api.requestIdCardCheck(true, "school_updated")
    }
}
