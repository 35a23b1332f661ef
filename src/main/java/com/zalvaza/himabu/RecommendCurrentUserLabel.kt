/*
 * Supplies a fixed menu label string when invoked.
 */
package com.zalvaza.himabu

internal object RecommendCurrentUserLabel : () -> String{
  override fun invoke(): String {
    return "recommend currentUser"
  }
}
