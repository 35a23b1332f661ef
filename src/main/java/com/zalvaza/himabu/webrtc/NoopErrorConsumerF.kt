package com.zalvaza.himabu.webrtc

import e.d.d.g

/**
 * Discards the error, so a failed request goes unreported.
 */
internal object NoopErrorConsumerF : g<Throwable> {
    override fun accept(t: Throwable) {
    }
}
