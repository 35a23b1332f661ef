/*
 * Rx error consumer with an empty accept, discarding every throwable it receives.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

object IgnoreExceptionConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // ignore
    }
}
