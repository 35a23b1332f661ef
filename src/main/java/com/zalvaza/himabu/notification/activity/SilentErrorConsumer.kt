/*
 * Accepts any error and drops it without showing or rethrowing it.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal object SilentErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // do nothing
    }
}
