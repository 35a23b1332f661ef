package com.zalvaza.himabu.call.activity

/**
 * Inverts the state read by [VideoCallActivity.peekVideoEnabled] and applies it.
 */
internal class ToggleLocalAudioAction(
    private val activity: VideoCallActivity
) : () -> Unit {
    /**
     * Reads the current flag first, then writes its negation back through the activity.
     */
    override fun invoke() {
        VideoCallActivity.setVideoEnabledFrom(
            activity,
            !VideoCallActivity.peekVideoEnabled(activity)
        )
    }
}
