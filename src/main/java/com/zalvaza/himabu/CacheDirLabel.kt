/*
 * Supplies the constant label for the cache-directory action sheet entry.
 */
package com.zalvaza.himabu

internal object CacheDirLabel : () -> String{
  override fun invoke(): String {
    return "cacheDir"
  }
}
