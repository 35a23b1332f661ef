package com.zalvaza.himabu.profile.fragment

/**
 * Drops every throwable without logging, so failures stay invisible to users.
 */
object SilentErrorHandler : e.d.d.g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
