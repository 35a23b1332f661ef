/*
 * Builds a new ImageViewHolder on each call. Image taps go to the presenter's addImage, edit taps
 * go to its editImage, and remove taps open the fragment's delete dialog.
 */
package com.zalvaza.himabu.post.create

internal class PresenterFactory(private val fragment: ShowSelectedImagesFragment) : Function0<ImageViewHolder> {
  override fun invoke(): ImageViewHolder {
    return ImageViewHolder(
        onImageViewClick = ImageViewClickHandler(fragment.presenter),
        onRemoveButtonClick = ImageRemoveClickHandler(fragment),
        onEditButtonClick = ImageEditClickHandler(fragment.presenter))
  }
}
