/*
 * Zero-argument action that forwards to toggleMicMute on the held WebRtcVideoActivity.
 */
package com.zalvaza.himabu.call.activity

/**
 * Reference to `toggleMicMute` of [WebRtcVideoActivity].
 */
internal class ToggleMicMuteReference(
    private val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleMicMute()
    }
}
