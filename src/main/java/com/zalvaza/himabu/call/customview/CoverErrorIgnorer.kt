package com.zalvaza.himabu.call.customview

/**
 * Discards every Throwable it receives, with no logging or rethrow.
 */
object CoverErrorIgnorer : e.d.d.g_2<Throwable> {
    override fun accept(throwable: Throwable) { }
}
