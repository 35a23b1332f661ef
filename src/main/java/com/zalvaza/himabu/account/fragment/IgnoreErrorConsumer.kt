/*
 * An error consumer that discards every Throwable, shared through one instance.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // ignore error
    }

    companion object {
        /**
         * JvmField exposes instance to Java as a plain static field.
         */
        @JvmField
        val instance = IgnoreErrorConsumer()
    }
}
