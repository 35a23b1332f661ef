/*
 * Error consumer that discards every Throwable it receives and does nothing.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
