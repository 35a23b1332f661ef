/*
 * Accepts any Throwable and does nothing with it.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
