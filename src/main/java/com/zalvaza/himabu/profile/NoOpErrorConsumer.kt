/*
 * Error handler that ignores every throwable it receives.
 */
package com.zalvaza.himabu.profile

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {}
}
