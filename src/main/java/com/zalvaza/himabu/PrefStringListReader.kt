/*
 * Reads a comma-separated preference as a list; an absent key returns the default.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

private object PrefStringListReader : (SharedPreferences, String, List<String>) -> List<String> {
    /**
     * Stored " a, ,b" gives ["a", "b"] because blank pieces are dropped before trimming; a present
     * but empty value gives an empty list, not the default.
     */
    override fun invoke(prefs: SharedPreferences, key: String, default: List<String>): List<String> =
        if (!prefs.contains(key)) default else prefs.getString(key, "")
            .orEmpty()
            .split(",")
            .filter { it.isNotBlank() }
            .map { it.trim() }
}
