/*
 * RxJava error consumer whose accept discards every Throwable it receives.
 */
package com.zalvaza.himabu.review.holder

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // errors are ignored
    }
}
