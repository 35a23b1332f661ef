/*
 * Function object that asks the guide activity to open the no-birthdate support screen.
 */
package com.zalvaza.himabu.idcardcheck


internal class NoBirthdateSupportAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.openNoBirthdateSupport()
  }
}
