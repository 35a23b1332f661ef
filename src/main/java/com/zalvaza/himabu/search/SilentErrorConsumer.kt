/*
 * Throwable consumer that does nothing, so subscriptions using it drop errors; EMPTY is one shared
 * instance.
 */
package com.zalvaza.himabu.search

import io.reactivex.functions.Consumer

class SilentErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(p0: Throwable) {
    }

    companion object {
        val EMPTY = SilentErrorConsumer<Any>()

    }
}
