package com.zalvaza.himabu.search

import e.d.d.g_2

/**
 * Drops every error, so the failed call changes nothing on screen.
 */
class SilentErrorConsumer<T> : g_2<Throwable> {
    override fun accept(p0: Throwable) {
    }

    companion object {
        val EMPTY = SilentErrorConsumer<Any>()

    }
}
