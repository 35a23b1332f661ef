package com.zalvaza.himabu.setting.activity

/**
 * A tap on a ringtone row plays that ringtone as a preview.
 */
internal class SoundSettingFunction(private val activity: SoundSettingActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        SoundSettingActivity.playRingtoneAt(activity, position)
    }
}
