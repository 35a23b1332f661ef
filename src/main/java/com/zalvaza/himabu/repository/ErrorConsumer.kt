package com.zalvaza.himabu.repository

import io.reactivex.functions.Consumer

internal class ErrorConsumer(
        private val emitter: e.d.i.e_2<ReportState>
) : Consumer<Throwable> {

    /**
     * Failure is terminal: the emitter completes right after reporting it.
     */
    override fun accept(e: Throwable) {
        emitter.onNext(ReportState.Failure(e))
        emitter.onComplete()
    }
}
