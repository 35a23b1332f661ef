/*
 * Chains a finished call into the API request removing the user's cover image, ignoring the
 * incoming EmptyResponse and returning that request's Maybe.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

// Cover removal
internal class RemoveCoverThenFetch internal constructor(private val userRepo: UserRepository2, private val shouldSync: Boolean) : Function<EmptyResponse, Maybe<EmptyResponse>> {

    override fun apply(it: EmptyResponse): Maybe<EmptyResponse> {

        return userRepo.api.removeUserCover()
    }
}
