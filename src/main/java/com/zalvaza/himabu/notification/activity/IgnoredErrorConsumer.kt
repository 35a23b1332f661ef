/*
 * Discards every error, so a failed success alert ends quietly.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal object IgnoredErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // do nothing
    }
}
