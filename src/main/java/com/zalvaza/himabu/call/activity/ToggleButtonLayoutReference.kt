/*
 * Runnable-style action that calls toggleControls on the held VideoCallActivity.
 */
package com.zalvaza.himabu.call.activity

/**
 * Reference to `toggleButtonLayout` of [VideoCallActivity].
 */
internal class ToggleButtonLayoutReference(
    private val activity: VideoCallActivity
) : () -> Unit {
    override fun invoke() {
        activity.toggleControls()
    }
}
