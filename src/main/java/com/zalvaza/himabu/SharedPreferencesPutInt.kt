/*
 * Stages an int under a key on the editor and returns it; nothing persists until commit or apply.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object SharedPreferencesPutInt : (SharedPreferences.Editor, String?, Int) -> SharedPreferences.Editor{
  override fun invoke(p1: SharedPreferences.Editor, p2: String?, p3: Int): SharedPreferences.Editor {
    return p1.putInt(p2, p3)
  }
}
