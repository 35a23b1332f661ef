/*
 * Rx error handler that discards every Throwable from the loading-dot timer.
 */
package com.zalvaza.himabu.call.customview

object WaitingHideErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) { }
}
