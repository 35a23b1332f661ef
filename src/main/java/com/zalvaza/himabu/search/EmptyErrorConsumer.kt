/*
 * Error consumer that ignores every Throwable it receives; EMPTY is one shared instance.
 */
package com.zalvaza.himabu.search

import io.reactivex.functions.Consumer

class EmptyErrorConsumer<T>: Consumer<Throwable> {
    override fun accept(p0: Throwable) {
    }

    companion object {
        val EMPTY = EmptyErrorConsumer<Any>()

    }
}
