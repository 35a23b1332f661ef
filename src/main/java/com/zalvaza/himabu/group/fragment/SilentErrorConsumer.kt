/*
 * Rx error consumer that discards every Throwable without any handling.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object SilentErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Do nothing.
    }
}
