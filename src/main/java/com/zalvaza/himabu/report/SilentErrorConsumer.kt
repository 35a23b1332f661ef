/*
 * Drops every error it receives without logging or rethrowing it.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Consumer

internal object SilentErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
