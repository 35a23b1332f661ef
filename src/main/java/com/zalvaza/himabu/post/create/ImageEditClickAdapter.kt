/*
 * Forwards the clicked image's view model to the activity's onImageEditClick handler.
 */
package com.zalvaza.himabu.post.create

class ImageEditClickAdapter(private val activity: CreatePostActivity) :
  (ImageViewModel) -> Unit {
  override fun invoke(imageViewModel: ImageViewModel) {
    activity.onImageEditClick(imageViewModel)
  }
}
