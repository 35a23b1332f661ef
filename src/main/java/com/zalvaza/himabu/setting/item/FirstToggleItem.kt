package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder

/**
 * The same colour for every text (no per-user colours). The switch writes straight to
 * AppPreferences.flatFontColorEnabled.
 */
class FirstToggleItem(titleRes: Int, iconRes: Int) : SwitchBinder(titleRes, iconRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        prefs.flatFontColorEnabled = checked
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.flatFontColorEnabled
    }
}
