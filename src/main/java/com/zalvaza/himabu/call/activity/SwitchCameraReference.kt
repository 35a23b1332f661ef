package com.zalvaza.himabu.call.activity

/**
 * Reference to `switchCamera` of [VideoCallActivity].
 */
internal class SwitchCameraReference(
    private val activity: VideoCallActivity
) : () -> Unit {
    override fun invoke() {
        // Holds only the activity; every invocation forwards to it unchanged.
        activity.switchCamera()
    }
}
