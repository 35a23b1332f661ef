package com.zalvaza.himabu.call.customview

/**
 * Discards every Throwable; FloatCallView passes it with its duration-update handle.
 */
object FloatCallErrorIgnorer : e.d.d.g_2<Throwable> {
    override fun accept(throwable: Throwable) { }
}
