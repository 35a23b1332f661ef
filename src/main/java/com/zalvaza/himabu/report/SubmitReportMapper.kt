/*
 * Turns a report response into the follow-up reportInteractor.sendReport call, passing the name,
 * the id, the response's reportId and the activity's imagePaths.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class SubmitReportMapper(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Function<ReportInAppResponse, e.d.p<ReportInAppResponse>> {
    override fun apply(it: ReportInAppResponse) = with(activity) {
        // Each !! throws if its value is null, so both refs must be set and reportId present.
        // HasReportIdFilter passes only responses that carry a reportId.
        reportInteractor.sendReport(nameRef.element!!, idRef.element!!, it.reportId!!, imagePaths)
    }
}
