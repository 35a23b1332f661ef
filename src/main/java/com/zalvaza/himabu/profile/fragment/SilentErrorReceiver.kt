package com.zalvaza.himabu.profile.fragment

/**
 * Errors are discarded here, with no logging and no retry.
 */
object SilentErrorReceiver : e.d.d.g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing.
    }
}
