/*
 * Zero-argument action that forwards to toggleVideoMute on the held WebRtcVideoActivity.
 */
package com.zalvaza.himabu.call.activity

/**
 * Reference to `toggleVideoMute` of [WebRtcVideoActivity].
 */
internal class ToggleVideoMuteReference(
    private val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleVideoMute()
    }
}
