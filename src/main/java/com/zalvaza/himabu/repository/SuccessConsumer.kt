package com.zalvaza.himabu.repository

import io.reactivex.functions.Consumer

internal class SuccessConsumer(
        private val emitter: e.d.i.e_2<ReportState>
) : Consumer<String> {

    /**
     * This emits Success without completing the emitter, unlike ErrorConsumer.
     */
    override fun accept(s: String) {
        emitter.onNext(ReportState.Success)
    }
}
