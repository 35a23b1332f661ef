package com.zalvaza.himabu.repository

import e.d.d.g_2
import e.d.i.e_2

internal class EmitCreatePostFailure internal constructor(private val emitter: e_2<ReportState>, private val tag: String) : g_2<Throwable> {

    override fun accept(e: Throwable) {

        // The error becomes a FileFailure state carrying tag, then the emitter completes.
        emitter.a(ReportState.FileFailure(tag, e))
        emitter.onComplete()
    }
}
