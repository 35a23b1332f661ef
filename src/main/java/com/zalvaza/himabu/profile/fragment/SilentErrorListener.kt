package com.zalvaza.himabu.profile.fragment

/**
 * Every throwable is dropped; nothing is logged or shown.
 */
object SilentErrorListener : e.d.d.g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing.
    }
}
