/*
 * Ignores the counter model it receives and only calls updateImageCount on the activity's
 * presenter.
 */
package com.zalvaza.himabu.post.create

class ImageCounterListener(private val listenerOwner: ImageCounterFactory) :
  (ImageCounterViewModel) -> Unit {
  override fun invoke(it: ImageCounterViewModel) {
    listenerOwner.activity.presenter.updateImageCount()
  }
}
