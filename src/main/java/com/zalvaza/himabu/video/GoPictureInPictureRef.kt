/*
 * Wraps the activity's picture-in-picture entry as a no-argument function that calls its static
 * helper.
 */
package com.zalvaza.himabu.video

internal class GoPictureInPictureRef(private val activity: VideoPlayerActivity) : () -> Unit {
  override fun invoke() = VideoPlayerActivity.enterPictureInPictureFromActivity(activity)
}
