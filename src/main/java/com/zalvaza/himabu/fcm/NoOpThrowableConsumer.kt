/*
 * Rx error callback that ignores the throwable, so the failure ends the stream without being
 * rethrown.
 */
package com.zalvaza.himabu.fcm

import io.reactivex.functions.Consumer

internal object NoOpThrowableConsumer : Consumer<Throwable> {
    override fun accept(value: Throwable) {
    }
}
