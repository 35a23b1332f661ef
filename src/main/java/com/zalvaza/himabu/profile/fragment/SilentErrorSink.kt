/*
 * Swallows every error passed in, so a stream using it fails without any visible sign.
 */
package com.zalvaza.himabu.profile.fragment

object SilentErrorSink : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
