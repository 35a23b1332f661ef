/*
 * Discards each error; as an onError consumer it keeps RxJava from sending the error to its global
 * handler.
 */
package com.zalvaza.himabu.profile.fragment

object SilentErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
