/*
 * Rx error handler that discards every Throwable it receives, unlogged.
 */
package com.zalvaza.himabu.call.customview

object CoverErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) { }
}
