package com.zalvaza.himabu.base

import android.app.Application
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import com.zalvaza.himabu.AppPreferences

/**
 * The user's dark theme choice: stored in AppPreferences and applied to AppCompat's night mode.
 */
class DarkModeManager(private val prefs: AppPreferences) {

    /** Reads the same default preferences that the app's AppPreferences single wraps. */
    constructor(application: Application) : this(AppPreferences(PreferenceManager.getDefaultSharedPreferences(application)))

    enum class ThemeMode { YES, NO }

    /** Setting it stores the choice and applies it at once. */
    var mode: ThemeMode
        get() = prefs.darkThemeMode
        set(value) {
            prefs.darkThemeMode = value
            applyTheme()
        }

    fun currentMode(): ThemeMode = mode

    /** AppCompat's night mode, which applyTheme sets, works on every Android version the app runs on. */
    fun isAvailable(): Boolean = true

    fun applyTheme() {
        AppCompatDelegate.setDefaultNightMode(
            if (mode == ThemeMode.YES) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
}
