package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function

internal class UserReviewCreator(
    private val repository: AccountManager,
    private val userId: Long,
    private val text: String?
) : Function<GetUserTimestampResponse, e.d.j_2<EmptyResponse>> {

    /**
     * The time that is sent and the time fed into buildCacheKey are the same response.time, so
     * both must come from this one response.
     */
    override fun apply(response: GetUserTimestampResponse): e.d.j_2<EmptyResponse> {
        val deviceId = repository.device.deviceId

        return repository.api.createUserReview(
            userId, text, deviceId, repository.config.apiKey,
            response.time,
            repository.buildCacheKey(deviceId, response.time))
    }
}
