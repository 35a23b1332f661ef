package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Consumer

/**
 * Error consumer for the phone-verification alert that ignores any throwable.
 */
internal object PhoneErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
