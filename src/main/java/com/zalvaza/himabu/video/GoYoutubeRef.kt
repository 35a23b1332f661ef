package com.zalvaza.himabu.video

internal class GoYoutubeRef(private val activity: VideoPlayerActivity) : () -> Unit {
  /**
   * Opens the held activity's video in YouTube.
   */
  override fun invoke() = activity.openInYoutube()
}
