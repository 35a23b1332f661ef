/*
 * An Rx error consumer that discards every throwable it receives.
 */
package com.zalvaza.himabu.video.trim

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        //忽略错误
    }
}
