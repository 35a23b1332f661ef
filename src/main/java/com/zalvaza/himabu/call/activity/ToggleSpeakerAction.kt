package com.zalvaza.himabu.call.activity

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

/**
 * Calls [WebRtcActivity.setSpeakerActive] with the inverse of the speaker button's
 * activated state.
 */
internal class ToggleSpeakerAction(private val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        // The button's activated flag is taken as the current state, so it must track speaker.
        activity.setSpeakerActive(!activity.findViewById<ImageView>(ViewIds.buttonSpeaker).isActivated)
    }
}
