/*
 * Returns the stored string for key, or default when the preference is absent.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

object PrefsStringGetter : (SharedPreferences, String?, String?) -> String? {
    override fun invoke(prefs: SharedPreferences, key: String?, default: String?): String? = prefs.getString(key, default)
}
