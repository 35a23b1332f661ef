/*
 * Rx error handler that receives a throwable and drops it without any effect.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object DiscardErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // no op
        }
    }
