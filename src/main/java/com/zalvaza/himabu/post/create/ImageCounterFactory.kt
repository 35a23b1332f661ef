/*
 * Builds an ImageCounterViewHolder whose listener calls updateImageCount on the activity's
 * presenter.
 */
package com.zalvaza.himabu.post.create

class ImageCounterFactory(val activity: CreatePostActivity) :
  () -> ImageCounterViewHolder {
  override fun invoke(): ImageCounterViewHolder {
    return ImageCounterViewHolder(ImageCounterListener(this))
  }
}
