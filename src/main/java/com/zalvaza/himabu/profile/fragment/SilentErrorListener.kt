/*
 * Drops each error it is given; nothing is logged or rethrown, and the failure is not reported.
 */
package com.zalvaza.himabu.profile.fragment

object SilentErrorListener : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing.
    }
}
