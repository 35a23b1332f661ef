/*
 * Function object that opens the privacy policy screen through the navigator.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.navigation.Navigator

internal class GoPrivacyPolicyReference(private val navigator: Navigator) : () -> Unit {
  override fun invoke() {
    navigator.openPrivacyPolicy()
  }
}
