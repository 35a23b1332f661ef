/*
 * Opens the fragment's delete dialog for the image whose remove button was tapped.
 */
package com.zalvaza.himabu.post.create

internal class ImageRemoveClickHandler(private val fragment: ShowSelectedImagesFragment) :
    Function1<ImageViewModel, Unit> {
  override fun invoke(p1: ImageViewModel) {
    fragment.showDeleteDialog(p1)
  }
}
