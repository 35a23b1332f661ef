/*
 * Swallows each error it receives; nothing is logged or shown.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object SilentErrorConsumerB : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // empty consumer
    }
}
