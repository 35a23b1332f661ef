/*
 * Consumes errors and drops them, with no logging or view update.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

object QuietErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {}
}
