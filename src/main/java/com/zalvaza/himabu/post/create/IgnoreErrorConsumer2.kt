/*
 * RxJava error consumer that discards every Throwable it receives without any action.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        //no-op
    }
}
