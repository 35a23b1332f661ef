/*
 * Rx error handler that drops every throwable it receives, leaving no trace.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object DiscardErrorConsumer2 : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // ignore the error
        }
    }
