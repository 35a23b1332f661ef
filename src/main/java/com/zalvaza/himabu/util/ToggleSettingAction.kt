/*
 * Flips the binding's theme mode: YES becomes NO, and every other value, NO included, becomes YES.
 */
package com.zalvaza.himabu.util

import com.zalvaza.himabu.base.DarkModeManager

class ToggleSettingAction(private val activity: ColorTestActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.mode = when (activity.binding.mode) {
            DarkModeManager.ThemeMode.YES -> DarkModeManager.ThemeMode.NO
            else -> DarkModeManager.ThemeMode.YES
        }
    }
}
