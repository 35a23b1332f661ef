package com.zalvaza.himabu.profile.fragment

/**
 * Consumes throwables and discards them; nothing changes on failure.
 */
object SilentErrorSink : e.d.d.g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
