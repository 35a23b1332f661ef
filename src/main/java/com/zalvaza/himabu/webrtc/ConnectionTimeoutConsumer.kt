package com.zalvaza.himabu.webrtc

import e.d.d.g

internal class ConnectionTimeoutConsumer(private val callManager: CallManager) : g<Long> {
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
