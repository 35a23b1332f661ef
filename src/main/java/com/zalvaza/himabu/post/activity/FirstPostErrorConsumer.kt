/*
 * Error handler for a first-post stream that ignores every Throwable it receives.
 */
package com.zalvaza.himabu.post.activity

import io.reactivex.functions.Consumer

internal object FirstPostErrorConsumer : Consumer<Throwable> {
	override fun accept(error: Throwable) {
	}
}
