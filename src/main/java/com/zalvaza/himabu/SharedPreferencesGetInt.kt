/*
 * Reads an int preference by key, returning p3 when the key is absent.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object SharedPreferencesGetInt : (SharedPreferences, String?, Int) -> Int{
  override fun invoke(p1: SharedPreferences, p2: String?, p3: Int): Int {
    return p1.getInt(p2, p3)
  }
}
