/*
 * Wraps the default SharedPreferences of the Android context in AppPreferences.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Koin definition that builds the migrated [AppPreferences].
 */
internal class PreferencesFactory(private val scope: ModuleDefinition) : (ParameterList) -> AppPreferences {
    override fun invoke(it: ParameterList): AppPreferences {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(scope.androidContext())
        val preferences = AppPreferences(prefs)
        // Migration runs before the instance is returned, so every consumer that injects
        // AppPreferences gets one on which migrate has already run. Because StorageModule
        // registers it as a single, this happens only on first resolution.
        preferences.migrate()
        return preferences
    }
}
