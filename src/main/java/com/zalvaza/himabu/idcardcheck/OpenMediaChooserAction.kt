package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.util.MediaChooser

internal class OpenMediaChooserAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    val mediaChooser = MediaChooser(activity, activity::onMediaFilePathsGot)
    // Square crop. The chooser is then registered so activity results reach it.
    mediaChooser.pickForCrop(
        ratioX = 1F,
        ratioY = 1F,
        writeToCustomLocation = false
    )
    activity.setResultHandler(mediaChooser)
  }
}
