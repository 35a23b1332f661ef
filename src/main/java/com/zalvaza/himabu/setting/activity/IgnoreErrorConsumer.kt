/*
 * Rx error consumer that discards every Throwable, including null.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // errors are ignored
    }
}
