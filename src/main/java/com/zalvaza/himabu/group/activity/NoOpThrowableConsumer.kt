/*
 * Empty Throwable consumer that discards every error, with a shared INSTANCE.
 */
package com.zalvaza.himabu.group.activity

internal class NoOpThrowableConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {}

    companion object {
        val INSTANCE = NoOpThrowableConsumer()
    }
}
