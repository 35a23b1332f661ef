/*
 * Zero-argument action that calls toggleControlsVisibility on the held WebRtcVideoActivity.
 */
package com.zalvaza.himabu.call.activity

/**
 * Reference to `toggleButtonLayout` of [WebRtcVideoActivity].
 */
internal class WebRtcToggleButtonLayoutReference(
    private val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleControlsVisibility()
    }
}
