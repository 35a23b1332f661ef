package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

/**
 * Consumer that ignores the emitted value.
 */
internal object NoopBooleanConsumer : Consumer<Boolean> {
    /**
     * Success sink for chains whose final value is not needed.
     */
    @Suppress("EmptyFunctionBlock")
    override fun accept(t: Boolean) {
        // Noop
    }
}
