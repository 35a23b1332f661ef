/*
 * Reports a stream error to the subject as a Failure state, then completes the subject, which ends
 * its stream.
 */
package com.zalvaza.himabu.repository

import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject

internal class ErrorConsumer(
        private val emitter: Subject<ReportState>
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        emitter.onNext(ReportState.Failure(e))
        emitter.onComplete()
    }
}
