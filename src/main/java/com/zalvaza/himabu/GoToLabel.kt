/*
 * Supplies a constant label string as a no-argument function value.
 */
package com.zalvaza.himabu

internal object GoToLabel : () -> String{
  override fun invoke(): String {
    return "go to"
  }
}
