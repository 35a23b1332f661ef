/*
 * No-op error consumer; passing it keeps errors from reaching the Rx global handler.
 */
package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

internal class ErrorIgnore : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = ErrorIgnore()
    }
}
