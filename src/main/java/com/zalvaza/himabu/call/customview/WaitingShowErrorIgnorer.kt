/*
 * Rx error handler that discards every Throwable from the alpaca timer.
 */
package com.zalvaza.himabu.call.customview

object WaitingShowErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) { }
}
