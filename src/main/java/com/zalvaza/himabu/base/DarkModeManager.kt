package com.zalvaza.himabu.base

import androidx.appcompat.app.AppCompatDelegate
import com.zalvaza.himabu.AppPreferences

/**
 * The dark theme setting: kept in the preferences, applied to every screen through AppCompat's night mode.
 */
class DarkModeManager(private val prefs: AppPreferences) {
    enum class ThemeMode { YES, NO }

    /**
     * Writing a mode stores it and applies it at once.
     */
    var mode: ThemeMode
        get() = prefs.darkThemeMode
        set(value) {
            prefs.darkThemeMode = value
            applyTheme()
        }

    fun currentMode(): ThemeMode = mode

    fun applyTheme() {
        AppCompatDelegate.setDefaultNightMode(
            if (mode == ThemeMode.YES) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
