/*
 * Rx mapper that discards the empty response and emits the fixed string given at construction.
 */
package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function

internal class ConstantStringMapper(private val value: String) : Function<EmptyResponse, String> {
    override fun apply(t: EmptyResponse): String = value
}
