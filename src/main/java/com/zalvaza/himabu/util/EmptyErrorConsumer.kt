/*
 * Error consumer that ignores every Throwable, so a subscription using it as onError drops errors
 * silently.
 */
package com.zalvaza.himabu.util

import io.reactivex.functions.Consumer

object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {}
}
