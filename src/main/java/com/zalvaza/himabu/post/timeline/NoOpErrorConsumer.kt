/*
 * Singleton error consumer whose accept ignores the Throwable it is given.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // no-op
    }
}
