/*
 * Error handler for LoadGroupAction's group request; each error is dropped without action.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal object GroupLoadErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // silent
    }
}
