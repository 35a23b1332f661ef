/*
 * Reads a comma-separated preference string back as Longs and drops pieces that don't parse. For
 * example, "1, 2,x" gives [1, 2], and a missing key gives an empty list.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

object LongListPrefGetter : (SharedPreferences, String, List<Long>) -> List<Long> {
    override fun invoke(
        prefs: SharedPreferences,
        key: String,
        default: List<Long>
    ): List<Long> {
        val text = prefs.getString(key, "") ?: ""

        return text.split(",")
            .mapNotNull { it.trim().toLongOrNull() }
    }
}
