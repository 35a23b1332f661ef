/*
 * Callback that, when invoked, resets the activity's call manager.
 */
package com.zalvaza.himabu.call.activity

/**
 * resets the call state
 */
internal class CallStateResetter(private val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        activity.callManager.reset()
    }
}
