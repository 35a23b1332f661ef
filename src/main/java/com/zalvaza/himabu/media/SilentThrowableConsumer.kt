/*
 * Error consumer for the screenshot notification request that drops failures.
 */
package com.zalvaza.himabu.media

internal object SilentThrowableConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // do nothing
    }
}
