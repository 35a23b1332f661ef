/*
 * Converts each text change to a String and passes it to the presenter's onTextChanged.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal class TextChangedConsumer(
		private val activity: CreatePostActivity
) : Consumer<CharSequence> {
	override fun accept(textCharSequence: CharSequence) {
		activity.presenter.onTextChanged(textCharSequence.toString())
	}
}
