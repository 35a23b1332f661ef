/*
 * Ignores every Throwable; UnpinDialogAction passes its instance so chain errors are dropped.
 */
package com.zalvaza.himabu.post.timeline

internal class NoOpErrorConsumerA
private constructor() : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e1: Throwable) {
    }

    companion object {

        val instance = NoOpErrorConsumerA()
    }
}
