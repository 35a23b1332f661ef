/*
 * Tells the presenter that the given image was selected, as a no-argument function value.
 */
package com.zalvaza.himabu.post.create

internal class ImageSelectAction(
		private val activity: CreatePostActivity,
		private val model: ImageViewModel
) : () -> Unit {
	override fun invoke() {
		activity.presenter.onImageSelected(model)
	}
}
