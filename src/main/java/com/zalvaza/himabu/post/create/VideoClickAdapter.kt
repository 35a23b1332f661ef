/*
 * Forwards a clicked video's view model to the activity's onVideoClick handler.
 */
package com.zalvaza.himabu.post.create

class VideoClickAdapter(private val activity: CreatePostActivity) :
  (VideoViewModel) -> Unit {
  override fun invoke(videoViewModel: VideoViewModel) {
    activity.onVideoClick(videoViewModel)
  }
}
