package com.zalvaza.himabu.call.activity

/**
 * Inverts the state read by [VideoCallActivity.peekAudioEnabled] and applies it.
 */
internal class ToggleLocalVideoAction(
    private val activity: VideoCallActivity
) : () -> Unit {
    /**
     * Reads the current flag first, then writes its negation back through the activity.
     */
    override fun invoke() {
        VideoCallActivity.setAudioEnabledFrom(
            activity,
            !VideoCallActivity.peekAudioEnabled(activity)
        )
    }
}
