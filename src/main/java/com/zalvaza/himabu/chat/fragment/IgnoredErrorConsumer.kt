/*
 * A shared Rx error consumer that discards every Throwable without logging.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

internal object IgnoredErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Ignore failures.
    }
}
