/*
 * Discards every error it receives without taking any action.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
