/*
 * Empty Throwable consumer with a shared INSTANCE. accept returns without doing anything.
 */
package com.zalvaza.himabu.group.bannedmember

internal class NoOpUnbanErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val INSTANCE = NoOpUnbanErrorConsumer()
    }
}
