/*
 * Chains a finished call into the API request that removes the user's avatar; the incoming
 * EmptyResponse is ignored and the removal's Maybe is returned.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

// Avatar removal
internal class RemoveAvatarThenFetch internal constructor(private val userRepo: UserRepository2,
                                                          private val shouldSync: Boolean) : Function<EmptyResponse, Maybe<EmptyResponse>> {

    override fun apply(it: EmptyResponse): Maybe<EmptyResponse> {

        return userRepo.api.removeUserAvatar()
    }
}
