/*
 * Ignores each Boolean it receives, taking no action on any value.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Consumer

internal object NoOpBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
    }
}
