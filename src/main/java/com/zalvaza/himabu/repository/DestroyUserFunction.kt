package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function

internal class DestroyUserFunction(private val repository: AccountManager) : Function<GetUserTimestampResponse, e.d.j_2<EmptyResponse>> {
    override fun apply(response: GetUserTimestampResponse): e.d.j_2<EmptyResponse> {
        val deviceId = repository.device.deviceId
        // Signed with buildCacheKey over the same device ID and response.time that are sent.
        // EmptyOnErrorFunction is attached to the result.
        return repository.api.destroyUser(
            deviceId, repository.config.apiKey,
            response.time, repository.buildCacheKey(deviceId, response.time))
            .e(EmptyOnErrorFunction)
    }
}
