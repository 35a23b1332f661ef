package com.zalvaza.himabu.idcardcheck


internal class OpenMediaChooserAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    // The activity keeps the picker, so activity results reach it.
    activity.openMediaChooser()
  }
}
