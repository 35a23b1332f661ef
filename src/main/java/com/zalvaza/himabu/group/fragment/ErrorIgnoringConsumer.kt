/*
 * Rx error consumer that swallows every Throwable, with no logging or rethrow.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Do nothing here.
    }
}
