/*
 * Supplies the constant label for the files-directory action sheet entry.
 */
package com.zalvaza.himabu

internal object FilesDirLabel : () -> String{
  override fun invoke(): String {
    return "filesDir"
  }
}
