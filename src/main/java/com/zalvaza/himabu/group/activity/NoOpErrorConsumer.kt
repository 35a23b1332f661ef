/*
 * Rx error consumer whose accept drops every Throwable. INSTANCE is a shared instance.
 */
package com.zalvaza.himabu.group.activity

internal class NoOpErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

    companion object {
        val INSTANCE = NoOpErrorConsumer()
    }
}
