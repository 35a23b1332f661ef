/*
 * Error consumer that swallows every throwable, so errors end the stream silently.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal object SilentErrorConsumerA : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // silent
    }
}
