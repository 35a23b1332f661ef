package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Consumer

/**
 * Error consumer that ignores the throwable, supplied so that subscriptions have an explicit error
 * path.
 */
internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
