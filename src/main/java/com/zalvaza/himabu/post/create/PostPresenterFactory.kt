/*
 * Creates a PostImageHolder with three click handlers: the view-click handler is built from the
 * presenter, while the remove and edit handlers go to the activity.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.items.PostImageHolder

class PostPresenterFactory(private val activity: CreatePostActivity) :
  () -> PostImageHolder {
  override fun invoke(): PostImageHolder {
    return PostImageHolder(
      ImageViewClickReference(activity.presenter),
      ImageRemoveClickReference(activity),
      ImageEditClickAdapter(activity)
    )
  }
}
