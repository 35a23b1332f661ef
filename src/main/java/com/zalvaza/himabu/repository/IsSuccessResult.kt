package com.zalvaza.himabu.repository

import e.d.d.j_2

internal object IsSuccessResult : j_2<ReportState> {

    override fun test(it: ReportState): Boolean {

        // ReportProgress and FileFailure states fail this test; only Submitted passes.
        return it is ReportState.Submitted
    }
}
