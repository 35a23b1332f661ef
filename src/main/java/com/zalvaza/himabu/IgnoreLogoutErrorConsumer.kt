package com.zalvaza.himabu

import io.reactivex.functions.Consumer

/**
 * Swallows an error of the logout event stream, so RxJava does not report it as unhandled.
 */
object IgnoreLogoutErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // ignore
    }
}
