/*
 * Maps any Throwable to an EmptyResponse, turning a failure into an empty success value.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function

internal object EmptyOnErrorFunction : Function<Throwable, EmptyResponse> {
    override fun apply(it: Throwable): EmptyResponse {
        return EmptyResponse()
    }
}
