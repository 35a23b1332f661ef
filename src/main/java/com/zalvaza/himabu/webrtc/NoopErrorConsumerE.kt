/*
 * Rx error consumer that swallows the throwable without logging or rethrowing.
 */
package com.zalvaza.himabu.webrtc

import io.reactivex.functions.Consumer

internal object NoopErrorConsumerE : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
