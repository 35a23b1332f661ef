/*
 * RxJava error consumer that swallows every throwable it receives, null included.
 */
package com.zalvaza.himabu.post.customview

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // noop
    }
}
