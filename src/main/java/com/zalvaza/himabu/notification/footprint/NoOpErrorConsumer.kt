/*
 * Error consumer that drops every error, so a failed follow stays silent.
 */
package com.zalvaza.himabu.notification.footprint

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
