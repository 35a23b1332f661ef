/*
 * Label provider that returns the same constant string each time.
 */
package com.zalvaza.himabu

internal object ClearGlideCacheLabel : () -> String {
    override fun invoke(): String = "clear glide cache"
}
