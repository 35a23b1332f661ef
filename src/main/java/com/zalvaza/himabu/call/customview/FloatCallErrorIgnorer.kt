/*
 * Rx error handler that discards every Throwable from the duration timer.
 */
package com.zalvaza.himabu.call.customview

object FloatCallErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) { }
}
