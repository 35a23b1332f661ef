/*
 * Ignores every error passed to it, taking no action at all.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
