package com.zalvaza.himabu.profile.fragment

/**
 * Discards every throwable; failures leave no log and no user feedback.
 */
object SilentErrorConsumer : e.d.d.g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
