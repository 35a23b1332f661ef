package com.zalvaza.himabu.post.create

/**
 * Each call builds a new holder; remove clicks go to the fragment, others to its presenter.
 */
internal class PresenterFactory(private val fragment: ShowSelectedImagesFragment) : Function0<ImageViewHolder> {
  override fun invoke(): ImageViewHolder {
    return ImageViewHolder(
        imageViewClickHandler = ImageViewClickHandler(fragment.getPresenterOf()),
        imageRemoveClickHandler = ImageRemoveClickHandler(fragment),
        imageEditClickHandler = ImageEditClickHandler(fragment.getPresenterOf()))
  }
}
