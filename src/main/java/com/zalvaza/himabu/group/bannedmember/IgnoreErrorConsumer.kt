/*
 * Drops every Throwable. loadPage uses it, so a failed page load shows nothing.
 */
package com.zalvaza.himabu.group.bannedmember

internal class IgnoreErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

    companion object {
        val INSTANCE = IgnoreErrorConsumer()
    }
}
