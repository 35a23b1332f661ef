package com.zalvaza.himabu.search

import e.d.d.g_2

/**
 * Ignores every error; the type parameter T is never used.
 */
class EmptyErrorConsumer<T>: g_2<Throwable> {
    override fun accept(p0: Throwable) {
    }

    companion object {
        val EMPTY = EmptyErrorConsumer<Any>()

    }
}
