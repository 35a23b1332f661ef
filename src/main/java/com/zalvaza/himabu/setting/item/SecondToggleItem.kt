package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder

/**
 * The same size for every text. The switch writes straight to AppPreferences.flatFontSizeEnabled.
 */
class SecondToggleItem(titleRes: Int, iconRes: Int) : SwitchBinder(titleRes, iconRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        prefs.flatFontSizeEnabled = checked
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.flatFontSizeEnabled
    }
}
