/*
 * Function object that reopens the media chooser on the guide activity.
 */
package com.zalvaza.himabu.idcardcheck

internal class ReloadGuideAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.openMediaChooser()
  }
}
