package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.d.g

internal class ResetCallConsumer(private val callManager: CallManager) : g<EmptyResponse> {
    override fun accept(t: EmptyResponse) {
        // The response content is ignored. Its arrival alone clears backInfo.
        callManager.backInfo = null
    }
}
