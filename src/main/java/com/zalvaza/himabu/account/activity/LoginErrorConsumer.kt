/*
 * Error consumer for the user lookup; a failure has no effect, so users stays empty.
 */
package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Consumer

internal object LoginErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
