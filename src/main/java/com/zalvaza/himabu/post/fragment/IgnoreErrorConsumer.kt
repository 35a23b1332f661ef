package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Consumer

/**
 * Rx error consumer whose accept discards every Throwable passed to it.
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // Errors are deliberately ignored.
    }
}
