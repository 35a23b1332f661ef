package com.zalvaza.himabu.call.activity

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

/**
 * Calls [WebRtcActivity.setSpeaker] with the inverse of the speaker button's
 * activated state.
 */
internal class ToggleSpeakerAction(private val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        // The button's activated flag is taken as the current state, so it must track speaker.
        WebRtcActivity.setSpeaker(activity, !activity.findViewById<ImageView>(ViewIds.buttonSpeaker).isActivated)
    }
}
