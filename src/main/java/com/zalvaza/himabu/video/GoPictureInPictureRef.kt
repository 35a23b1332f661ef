package com.zalvaza.himabu.video

internal class GoPictureInPictureRef(private val activity: VideoPlayerActivity) : () -> Unit {
  /**
   * Enters picture-in-picture on the held activity.
   */
  override fun invoke() = activity.enterPictureInPicture()
}
