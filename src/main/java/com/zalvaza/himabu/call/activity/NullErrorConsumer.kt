/*
 * Rx error handler that receives a non-null throwable and does nothing with it.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object NullErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // no op
        }
    }
