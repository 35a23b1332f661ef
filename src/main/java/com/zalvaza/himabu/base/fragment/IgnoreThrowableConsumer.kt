/*
 * An RxJava Throwable consumer whose accept deliberately does nothing at all.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

private object IgnoreThrowableConsumer : Consumer<Throwable> {
    override fun accept(err: Throwable) = Unit
}
