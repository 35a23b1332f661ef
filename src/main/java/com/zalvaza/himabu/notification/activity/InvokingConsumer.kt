/*
 * Wraps a Kotlin function as an RxJava Consumer and calls it with each value.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal class InvokingConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
