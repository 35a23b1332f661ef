/*
 * Lets a report response continue only when it carries a reportId and the flag given at
 * construction is true. The refs and the activity are not read.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

internal class HasReportIdFilter(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Predicate<ReportInAppResponse> {
    override fun test(it: ReportInAppResponse) = it.reportId != null && flag
}
