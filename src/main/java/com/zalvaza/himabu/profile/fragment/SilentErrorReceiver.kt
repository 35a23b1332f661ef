/*
 * Accepts any Throwable and does nothing with it, leaving errors handled but never reported
 * anywhere.
 */
package com.zalvaza.himabu.profile.fragment

object SilentErrorReceiver : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing.
    }
}
