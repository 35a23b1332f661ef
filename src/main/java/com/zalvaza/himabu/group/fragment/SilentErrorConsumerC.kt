/*
 * Discards any throwable handed to it, which keeps RxJava from reporting it as unhandled.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal object SilentErrorConsumerC : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // empty
    }
}
