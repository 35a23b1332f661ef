/*
 * Replaces the activity's media chooser with a new MediaPicker that reports to MediaPathsCallback,
 * then starts a cropped pick whose ratio depends on editingUserPhoto.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.util.MediaPicker

internal class PhotoChooserInit(private val activity: ProfileDetailActivity): () -> Unit{


  override fun invoke() {
    activity.mediaChooser = MediaPicker(
        activity, MediaPathsCallback(activity)
    )
    // ユーザー画像は1:1、それ以外は2:1で切り抜く
    when {
      activity.editingUserPhoto -> activity.mediaChooser?.pickForCrop(1f, 1f)
      else -> activity.mediaChooser?.pickForCrop(2f, 1f)
    }
  }

}
