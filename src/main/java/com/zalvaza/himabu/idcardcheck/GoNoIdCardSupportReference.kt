/*
 * Function object that opens the ID card check support screen through the navigator.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.navigation.Navigator

internal class GoNoIdCardSupportReference(private val navigator: Navigator) : () -> Unit {
  override fun invoke() {
    navigator.openIdCardCheckSupport()
  }
}
