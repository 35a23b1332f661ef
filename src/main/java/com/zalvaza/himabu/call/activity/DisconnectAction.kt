/*
 * When invoked, tells the owning activity's callManager to disconnect, and does nothing else.
 */
package com.zalvaza.himabu.call.activity

internal class DisconnectAction(val owner: WebRtcActivity) : () -> Unit {
        override fun invoke() {
            with(owner) {
                callManager.disconnect()
            }
        }
    }
