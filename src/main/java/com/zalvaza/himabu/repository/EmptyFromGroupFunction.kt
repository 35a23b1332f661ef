/*
 * Discards a fetched group and yields a fresh EmptyResponse, so a chain can end with an empty
 * result.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Function

internal object EmptyFromGroupFunction : Function<GetGroupResponse, EmptyResponse> {
    override fun apply(it: GetGroupResponse): EmptyResponse {
        return EmptyResponse()
    }
}
