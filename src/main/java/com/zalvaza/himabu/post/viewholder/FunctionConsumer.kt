/*
 * Adapts a Kotlin function into an RxJava Consumer and discards the function's return value.
 */
package com.zalvaza.himabu.post.viewholder

import io.reactivex.functions.Consumer

private class FunctionConsumer constructor(
        private val callback: (Any?) -> Any?
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        callback(o)
    }
}
