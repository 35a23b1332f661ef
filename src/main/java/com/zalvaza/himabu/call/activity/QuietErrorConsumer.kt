package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

/**
 * Swallows errors, null included, leaving the stream terminated silently.
 */
internal object QuietErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }
