/*
 * Ignores every Throwable; CallJoinAction's video confirmation passes its instance to drop errors.
 */
package com.zalvaza.himabu.post.timeline

internal class NoOpErrorConsumerB
private constructor() : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e1: Throwable) {
    }

    companion object {

        val instance = NoOpErrorConsumerB()
    }
}
