/*
 * Restores an existing user account once a server timestamp arrives: the device UUID serves as
 * stkn, owner.buildCacheKey signs stkn with the time, and restoreUser receives the userId along
 * with apiKey, stkn, time and signature.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class UserRestorer(private val owner: UserRepository2, private val userId: Long) : Function<GetUserTimestampResponse, Maybe<CreateUserResponse>> {

    override fun apply(getUserTimestampResponse: GetUserTimestampResponse): Maybe<CreateUserResponse> {
        val stkn = owner.device.deviceUuid
        val timestamp = getUserTimestampResponse.time
        val signature = owner.buildCacheKey(stkn, timestamp)
        return owner.api.restoreUser(userId, owner.config.apiKey, stkn, timestamp, signature)
    }
}
