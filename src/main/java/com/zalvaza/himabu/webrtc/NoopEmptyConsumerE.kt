package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.d.g

/**
 * Discards the EmptyResponse. Success triggers no further handling.
 */
internal object NoopEmptyConsumerE : g<EmptyResponse> {
    override fun accept(t: EmptyResponse) {
    }
}
