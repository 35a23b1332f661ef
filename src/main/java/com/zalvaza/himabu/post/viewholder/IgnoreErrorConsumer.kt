/*
 * Shared RxJava error consumer that discards every Throwable passed to it.
 */
package com.zalvaza.himabu.post.viewholder

import io.reactivex.functions.Consumer

private object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // no-op.
    }
}
