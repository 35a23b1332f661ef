/*
 * Ignores every Throwable it receives; passing its single instance as an error consumer drops the
 * error.
 */
package com.zalvaza.himabu.post.timeline

internal class NoOpErrorConsumerC
private constructor() : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e1: Throwable) {
    }

    companion object {

        val instance = NoOpErrorConsumerC()
    }
}
