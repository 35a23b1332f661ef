/*
 * Error consumer for the page-selection stream that drops the throwable.
 */
package com.zalvaza.himabu.media

internal object SilentErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // do nothing
    }
}
