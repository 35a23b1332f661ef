/*
 * Swallows every Throwable it receives; accept does nothing and returns Unit.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

internal object ErrorIgnoringHandler2 : Consumer<Throwable> {
    override fun accept(err: Throwable) =
        Unit
}
