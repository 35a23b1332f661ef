/*
 * Maps one switch onto the dark mode setting, writing YES or NO, and shows the switch checked only
 * for YES.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import org.koin.standalone.inject

/**
 * Toggle switch for dark theme
 */
class DarkThemeToggleItem(titleRes: Int, groupId: Int) : SwitchBinder(titleRes, groupId) {
    private val darkTheme: DarkModeManager by inject()

    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        darkTheme.mode = if (isChecked) DarkModeManager.ThemeMode.YES else DarkModeManager.ThemeMode.NO
    }

    /**
     * Any mode other than YES, not just NO, shows the switch unchecked.
     */
    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = darkTheme.mode == DarkModeManager.ThemeMode.YES
    }
}
