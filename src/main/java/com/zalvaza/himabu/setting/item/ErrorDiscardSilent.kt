/*
 * Stateless error consumer, shared through one instance, that drops every throwable it receives.
 */
package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

internal class ErrorDiscardSilent : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = ErrorDiscardSilent()
    }
}
