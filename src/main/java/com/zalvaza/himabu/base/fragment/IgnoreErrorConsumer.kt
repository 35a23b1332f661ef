/*
 * An RxJava error consumer that discards every Throwable it receives.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

private object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) = Unit
}
