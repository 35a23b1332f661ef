/*
 * Stateless Rx error callback that swallows every error, accepting null too.
 */
package com.zalvaza.himabu.account.dialog

internal object IgnoreErrorConsumer2 : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable?) {}

}
