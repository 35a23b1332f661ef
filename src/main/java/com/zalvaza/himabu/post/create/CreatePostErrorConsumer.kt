/*
 * Error handler that ignores every Throwable; the send button's touch stream subscribes with it.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal object CreatePostErrorConsumer : Consumer<Throwable> {
	override fun accept(error: Throwable) {
	}
}
