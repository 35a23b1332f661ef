/*
 * A shared Rx error consumer that drops every Throwable without any handling.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

internal object SilentErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Ignore failures.
    }
}
