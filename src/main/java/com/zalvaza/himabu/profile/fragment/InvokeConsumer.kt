/*
 * Lets any lambda act as an RxJava Consumer by handing each value straight to it.
 */
package com.zalvaza.himabu.profile.fragment

class InvokeConsumer<T>(private val callback: (T) -> Unit) : io.reactivex.functions.Consumer<T> {
    override fun accept(any: T) {
        callback(any)
    }
}
