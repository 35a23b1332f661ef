/*
 * Sends a review of userId for the current device, using the server time from the timestamp
 * response.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class UserReviewCreator(
    private val repository: UserRepository2,
    private val userId: Long,
    private val text: String?
) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val deviceId = repository.device.deviceUuid

        // A null text is sent as an empty string. The key is built with buildCacheKey over the
        // same device ID and time.
        return repository.api.createUserReview(
            userId, text ?: "", deviceId, repository.config.apiKey,
            response.time,
            repository.buildCacheKey(deviceId, response.time))
    }
}
