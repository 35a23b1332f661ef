/*
 * Supplies a constant label string as a no-argument function value.
 */
package com.zalvaza.himabu

internal object ResetBrandingAdCloseLabel : () -> String{
  override fun invoke(): String {
    return "reset lastBrandingAdCloseTime"
  }
}
