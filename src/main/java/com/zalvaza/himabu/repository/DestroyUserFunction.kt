package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class DestroyUserFunction(private val repository: UserRepository2) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {
    override fun apply(response: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val deviceId = repository.device.deviceUuid
        // Signed with buildCacheKey over the same device ID and response.time that are sent.
        // A failed request stays an error, so the account is not cleared as if deleted.
        return repository.api.destroyUser(
            deviceId, repository.config.apiKey,
            response.time, repository.buildCacheKey(deviceId, response.time))
    }
}
