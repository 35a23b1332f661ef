/*
 * Passes an edit-button tap on the image to the view's editImage.
 */
package com.zalvaza.himabu.post.create

internal class ImageEditClickHandler(private val view: CreatePostContractView) :
    Function1<ImageViewModel, Unit> {
  override fun invoke(p1: ImageViewModel) {
    view.editImage(p1)
  }
}
