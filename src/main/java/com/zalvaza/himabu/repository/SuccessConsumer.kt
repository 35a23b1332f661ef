/*
 * Emits Success on the subject for each string it receives, ignores the string's value and leaves
 * the subject open.
 */
package com.zalvaza.himabu.repository

import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject

internal class SuccessConsumer(
        private val emitter: Subject<ReportState>
) : Consumer<String> {

    override fun accept(s: String) {
        emitter.onNext(ReportState.Success)
    }
}
