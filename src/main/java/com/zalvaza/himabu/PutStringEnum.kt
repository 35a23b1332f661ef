/*
 * Stores an enum under a key as its constant name, so RED is saved as "RED", and returns the
 * editor for chaining.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object PutStringEnum : (SharedPreferences.Editor, String, Enum<*>) -> SharedPreferences.Editor{
  override fun invoke(p1: SharedPreferences.Editor, p2: String, p3: Enum<*>): SharedPreferences.Editor {
    return p1.putString(p2, p3.name)
  }
}
