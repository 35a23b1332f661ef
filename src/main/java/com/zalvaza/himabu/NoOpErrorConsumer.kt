/*
 * Discards each error; used as onError, it stops RxJava treating errors as unhandled.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(value: Throwable) {
    }
}
