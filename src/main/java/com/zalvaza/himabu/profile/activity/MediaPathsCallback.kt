/*
 * Callback given to MediaPicker in PhotoChooserInit. Each pick result goes unchanged to the
 * activity's applyPickedImage.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.util.MediaPicker

internal class MediaPathsCallback(private val activity: ProfileDetailActivity) :
  (MediaPicker.MediaPickResult) -> Unit {

  override fun invoke(result: MediaPicker.MediaPickResult) {
    forwardToActivity(result)
  }

  fun forwardToActivity(result: MediaPicker.MediaPickResult) {
    activity.applyPickedImage(result)
  }

}
