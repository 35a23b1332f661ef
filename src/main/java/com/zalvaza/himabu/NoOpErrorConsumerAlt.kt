/*
 * Same no-op error handling as NoOpErrorConsumer: each Throwable is ignored.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

object NoOpErrorConsumerAlt : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // NOP
    }
}
