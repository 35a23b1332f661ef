/*
 * Switch item bound to video playback: toggling passes the checked state to setPreferenceFlag, and
 * reset re-enables the switch and sets it from isResumeEnabled.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import com.zalvaza.himabu.video.VideoPlayback

class VideoSwitchSetting(private val videoPlayback: VideoPlayback,
                         titleRes: Int,
                         summaryRes: Int) : SwitchBinder(titleRes, summaryRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        videoPlayback.setPreferenceFlag(checked)
    }

    override fun reset() {
        switch?.isEnabled = true
        // The displayed state comes from isResumeEnabled, not from the flag written above.
        switch?.isChecked = videoPlayback.isResumeEnabled
    }
}
