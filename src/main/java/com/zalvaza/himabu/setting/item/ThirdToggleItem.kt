package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder

/**
 * Data saving: fewer and smaller downloads. The switch writes straight to
 * AppPreferences.lessDataModeSettingEnabled.
 */
class ThirdToggleItem(titleRes: Int, iconRes: Int) : SwitchBinder(titleRes, iconRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        prefs.lessDataModeSettingEnabled = checked
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.lessDataModeSettingEnabled
    }
}
