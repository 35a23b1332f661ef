/*
 * Ignores the Boolean it receives and tells the presenter to delete the model's media whatever the
 * value is.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal class ImageDeleteConsumer(
		private val activity: CreatePostActivity,
		private val model: MediaViewModel
) : Consumer<Boolean> {
	override fun accept(aBoolean: Boolean) {
		activity.presenter.onDeleteMedia(model)
	}
}
