/*
 * Stores Longs as one comma-joined string, keeping only the last limit values when limit is set.
 * For example, limit 2 and [1, 2, 3] store "2, 3", which LongListPrefGetter trims back to [2, 3].
 * A negative limit makes takeLast throw.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

class LongListPrefWriter(private val limit: Int?) :
    (
    SharedPreferences.Editor,
    String,
    List<Long>
    ) -> SharedPreferences.Editor {
    override fun invoke(editor: SharedPreferences.Editor, key: String, values: List<Long>): SharedPreferences.Editor =
        editor.putString(key, (values.let { ll -> limit?.let { l -> ll.takeLast(l) } ?: ll }).joinToString())
}
