/*
 * Filter predicate that passes only Submitted states and drops every other ReportState.
 */
package com.zalvaza.himabu.repository

import io.reactivex.functions.Predicate

internal object IsSuccessResult : Predicate<ReportState> {

    override fun test(it: ReportState): Boolean {

        return it is ReportState.Submitted
    }
}
