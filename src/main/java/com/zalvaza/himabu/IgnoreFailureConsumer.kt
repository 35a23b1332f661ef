/*
 * Rx error consumer that drops each throwable, since accept has no body.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

object IgnoreFailureConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // ignore
    }
}
