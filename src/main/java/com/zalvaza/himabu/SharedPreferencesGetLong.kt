/*
 * Reads a long preference by key, returning p3 when p2 has no value.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object SharedPreferencesGetLong : (SharedPreferences, String?, Long) -> Long{
  override fun invoke(p1: SharedPreferences, p2: String?, p3: Long): Long {
    return p1.getLong(p2, p3)
  }
}
