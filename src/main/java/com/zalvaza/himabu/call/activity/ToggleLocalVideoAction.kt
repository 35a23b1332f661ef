package com.zalvaza.himabu.call.activity

/**
 * Inverts the state read by [VideoCallActivity.isLocalVideoEnabled] and applies it.
 */
internal class ToggleLocalVideoAction(
    private val activity: VideoCallActivity
) : () -> Unit {
    /**
     * Reads the current flag first, then writes its negation back through the activity.
     */
    override fun invoke() {
        activity.setVideoEnabled(!activity.isLocalVideoEnabled())

    }
}
