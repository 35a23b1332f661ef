package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

/**
 * Consumer that ignores the emitted error.
 */
internal object NoopErrorConsumer : Consumer<Throwable> {
    /**
     * Errors passed here are dropped instead of reaching RxJava's global handler.
     */
    @Suppress("EmptyFunctionBlock")
    override fun accept(t: Throwable) {
        // Noop
    }
}
