package com.zalvaza.himabu.webrtc

import io.reactivex.functions.Consumer

internal class ConnectionTimeoutConsumer(private val callManager: CallManager) : Consumer<Long> {
    /**
     * The emitted Long is ignored. Only the connection state at firing time matters.
     */
    override fun accept(t: Long) {
        // Reset the call if it is still not connected.
        if (!callManager.isConnected) {
            callManager.reset()
        }
    }
}
