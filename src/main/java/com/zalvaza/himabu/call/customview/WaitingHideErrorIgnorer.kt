package com.zalvaza.himabu.call.customview

/**
 * Discards every Throwable; VideoWaitingView pairs it with the dot-animation handle.
 */
object WaitingHideErrorIgnorer : e.d.d.g_2<Throwable> {
    override fun accept(throwable: Throwable) { }
}
