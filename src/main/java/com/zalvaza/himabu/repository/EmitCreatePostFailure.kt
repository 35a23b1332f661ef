/*
 * Error callback that reports a failure, labelled with tag, to the subject and then completes the
 * subject.
 */
package com.zalvaza.himabu.repository

import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject

internal class EmitCreatePostFailure internal constructor(private val emitter: Subject<ReportState>, private val tag: String) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        emitter.onNext(ReportState.FileFailure(tag, e))
        emitter.onComplete()
    }
}
