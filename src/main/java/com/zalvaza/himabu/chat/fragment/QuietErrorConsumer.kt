/*
 * A shared Rx error consumer that discards every Throwable it receives.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

internal object QuietErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Ignore failures.
    }
}
