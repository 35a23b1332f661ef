/*
 * Forwards a remove click on a media item to the activity's onVideoRemoveClick.
 */
package com.zalvaza.himabu.post.create

class VideoRemoveClickAdapter(private val activity: CreatePostActivity) :
  (MediaViewModel) -> Unit {
  override fun invoke(mediaViewModel: MediaViewModel) {
    activity.onVideoRemoveClick(mediaViewModel)
  }
}
