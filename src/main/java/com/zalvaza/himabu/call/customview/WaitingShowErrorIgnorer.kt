package com.zalvaza.himabu.call.customview

/**
 * Discards every Throwable; VideoWaitingView pairs it with the ear-animation handle.
 */
object WaitingShowErrorIgnorer : e.d.d.g_2<Throwable> {
    override fun accept(throwable: Throwable) { }
}
