package com.zalvaza.himabu.call.activity

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

/**
 * Calls [WebRtcActivity.setMicActive] with the inverse of the mic button's
 * activated state.
 */
internal class ToggleMicAction(private val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        // The button's activated flag is taken as the current state, so it must track mute.
        activity.setMicActive(!activity.findViewById<ImageView>(ViewIds.buttonMic).isActivated)
    }
}
