package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.d.h

internal class ConstantStringMapper(private val value: String) : h<EmptyResponse, String> {
    /**
     * Ignores the response and always emits the value fixed at construction.
     */
    override fun apply(t: EmptyResponse): String = value
}
