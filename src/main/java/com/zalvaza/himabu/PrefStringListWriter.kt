/*
 * Stores a list under a key as one joined string, optionally capped to its last maxSize items.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences
import kotlin.collections.joinToString

private class PrefStringListWriter(private val maxSize: Int?) : (SharedPreferences.Editor, String, List<String>) -> SharedPreferences.Editor {
    /**
     * With maxSize 2, [a, b, c] is stored as "b, c"; a null maxSize keeps all items.
     */
    override fun invoke(dst: SharedPreferences.Editor, key: String, v: List<String>): SharedPreferences.Editor =
        dst.putString(key, (maxSize?.let { max -> v.takeLast(max) } ?: v).joinToString())
}
