/*
 * Wraps opening the activity's video in YouTube as a no-argument function that calls the static
 * helper.
 */
package com.zalvaza.himabu.video

internal class GoYoutubeRef(private val activity: VideoPlayerActivity) : () -> Unit {
  override fun invoke() = VideoPlayerActivity.openInYoutubeFromActivity(activity)
}
