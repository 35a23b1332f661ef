package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

/**
 * Accepts a nullable Throwable and does nothing with it.
 */
internal object SilentErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // no op
        }
    }
