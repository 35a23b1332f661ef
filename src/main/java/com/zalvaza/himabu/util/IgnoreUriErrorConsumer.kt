/*
 * Rx error consumer that discards every Throwable it receives and does nothing else.
 */
package com.zalvaza.himabu.util

import io.reactivex.functions.Consumer

object IgnoreUriErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
