/*
 * Singleton error consumer that discards every Throwable it receives and does nothing.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // no-op
    }
}
