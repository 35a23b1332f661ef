/*
 * Signals the presenter on each emission that typing happened, ignoring the text itself.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal class TextTypingConsumer(
		private val activity: CreatePostActivity
) : Consumer<CharSequence> {
	override fun accept(string: CharSequence) {
		activity.presenter.onTyping()
	}
}
