/*
 * Fetches the image at url through Glide while bypassing its memory cache, so later loads can find
 * it cached, and reports success as a Boolean.
 */
package com.zalvaza.himabu.util

import android.content.Context
import com.zalvaza.himabu.GlideHelper
import java.util.concurrent.Callable

internal class CacheWarmer<V>(private val context: Context, private val url: String) : Callable<V> {

    // Returns whether the image could be loaded
    fun warmCache(): Boolean {
        // Any exception, including a failed load surfaced by get(), yields false instead of
        // propagating.
        return try {
            GlideHelper.with(context)
                .load(url)
                .skipMemoryCache(true)
                .submit()
                .get()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun call(): V {
        @Suppress("UNCHECKED_CAST")
        return warmCache() as V
    }
}
