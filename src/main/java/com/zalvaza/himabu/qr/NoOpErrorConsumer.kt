/*
 * Rx error consumer with an empty body, so any throwable given to it is dropped.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
