/*
 * Clears the noBirthdate flag before reopening the chooser, so the next attempt starts without it.
 */
package com.zalvaza.himabu.idcardcheck

internal class ResetGuideAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.noBirthdate = false
    activity.openMediaChooser()
  }
}
