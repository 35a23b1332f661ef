/*
 * Exposes SharedPreferences.Editor::putString as a function value that takes an editor, a key and
 * a value.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

internal object PutStringReference {

    val instance = SharedPreferences.Editor::putString
}
