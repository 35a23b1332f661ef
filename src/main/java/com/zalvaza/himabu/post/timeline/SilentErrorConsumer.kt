/*
 * An error consumer whose accept ignores the throwable it is given.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

object SilentErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {}
}
