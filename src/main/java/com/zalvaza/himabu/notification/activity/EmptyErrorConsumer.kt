/*
 * Accepts any Throwable and discards it without reporting it.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
