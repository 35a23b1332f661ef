package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.util.MediaChooser

internal class MediaPathsCallback(private val activity: ProfileDetailActivity) :
  (MediaChooser.MediaFilePaths) -> Unit {

  override fun invoke(result: MediaChooser.MediaFilePaths) {
    // Hands the chosen paths to the activity; invoke and forwardToActivity do the same thing.
    forwardToActivity(result)
  }

  fun forwardToActivity(result: MediaChooser.MediaFilePaths) {
    activity.onMediaFilePathsGot(result)
  }

}
