/*
 * Error consumer with an empty body, so any received error is silently dropped.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Consumer

internal object NoOpCharSequenceErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {

    }
}
