package com.zalvaza.himabu.call.activity

/**
 * Inverts the state read by [VideoCallActivity.isLocalAudioEnabled] and applies it.
 */
internal class ToggleLocalAudioAction(
    private val activity: VideoCallActivity
) : () -> Unit {
    /**
     * Reads the current flag first, then writes its negation back through the activity.
     */
    override fun invoke() {
        activity.setAudioEnabled(!activity.isLocalAudioEnabled())

    }
}
