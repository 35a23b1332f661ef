/*
 * Ignores every Throwable it receives, so a subscription using it ends quietly on error.
 */
package com.zalvaza.himabu.profile.fragment

object SilentErrorHandler : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
