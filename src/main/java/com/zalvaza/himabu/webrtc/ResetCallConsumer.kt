/*
 * On a successful empty response, clears the manager's backInfo and does nothing else.
 */
package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class ResetCallConsumer(private val callManager: CallManager) : Consumer<EmptyResponse> {
    override fun accept(t: EmptyResponse) {
        callManager.backInfo = null
    }
}
