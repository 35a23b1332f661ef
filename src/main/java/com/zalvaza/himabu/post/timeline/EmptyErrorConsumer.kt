/*
 * An error consumer that ignores every throwable it receives, doing nothing.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

object EmptyErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {}
}
