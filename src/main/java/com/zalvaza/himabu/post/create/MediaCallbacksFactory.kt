/*
 * Creates a VideoItemViewHolder wired so that video clicks and remove clicks go to the activity's
 * handlers.
 */
package com.zalvaza.himabu.post.create

class MediaCallbacksFactory(private val activity: CreatePostActivity) :
  () -> VideoItemViewHolder {
  override fun invoke(): VideoItemViewHolder {
    return VideoItemViewHolder(VideoClickAdapter(activity), VideoRemoveClickAdapter(activity))
  }
}
