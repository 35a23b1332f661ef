/*
 * Switch item bound to the effect-sound preference: toggling writes the flag, and reset re-enables
 * the switch and reloads its checked state from the preference.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder

class SwitchSetting(titleRes: Int,
                    summaryRes: Int) : SwitchBinder(titleRes, summaryRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        prefs.effectSoundSettingEnabled = checked
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.effectSoundSettingEnabled
    }
}
