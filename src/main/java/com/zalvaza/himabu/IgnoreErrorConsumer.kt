/*
 * Rx error consumer whose accept does nothing, so any throwable passed is dropped.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // ignore
    }
}
