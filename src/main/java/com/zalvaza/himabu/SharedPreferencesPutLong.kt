/*
 * Stages a long value on the editor and returns the same editor for chaining; the write persists
 * only after commit or apply.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object SharedPreferencesPutLong : (SharedPreferences.Editor, String?, Long) -> SharedPreferences.Editor{
  override fun invoke(p1: SharedPreferences.Editor, p2: String?, p3: Long): SharedPreferences.Editor {
    return p1.putLong(p2, p3)
  }
}
