/*
 * An error consumer that swallows any throwable without acting on it.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

object NoOpErrorConsumer2 : Consumer<Throwable> {

    override fun accept(effect: Throwable) {}
}
