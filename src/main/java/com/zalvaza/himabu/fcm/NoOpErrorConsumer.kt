/*
 * Rx error callback that discards the throwable, so the failure ends the stream without being
 * rethrown.
 */
package com.zalvaza.himabu.fcm

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
    }
}
