/*
 * Rx error handler that accepts any throwable, null included, and ignores it.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }
