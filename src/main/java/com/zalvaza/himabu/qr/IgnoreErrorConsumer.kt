/*
 * Swallows every Throwable it receives, so an Rx error path does nothing at all.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // do nothing
    }
}
