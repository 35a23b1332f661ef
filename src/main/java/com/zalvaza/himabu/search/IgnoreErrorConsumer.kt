/*
 * Error handler for Rx subscriptions that drops every throwable without any action.
 */
package com.zalvaza.himabu.search

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // ignore error
    }
}
