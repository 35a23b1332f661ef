package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

/**
 * [Consumer] that ignores the errors it receives.
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    /**
     * Every throwable is dropped here: nothing is logged, rethrown or counted.
     */
    override fun accept(t: Throwable) = Unit
}
