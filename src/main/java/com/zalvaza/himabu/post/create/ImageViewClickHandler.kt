/*
 * Passes a tap on the image to the view's addImage.
 */
package com.zalvaza.himabu.post.create

internal class ImageViewClickHandler(private val view: CreatePostContractView) :
    Function1<ImageViewModel, Unit> {
  override fun invoke(p1: ImageViewModel) {
    view.addImage(p1)
  }
}
