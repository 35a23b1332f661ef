/*
 * Dismisses the activity's progress dialog when a report response arrives, but only if the flag
 * given at construction is true. The response and the refs are not read.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class DismissDialogConsumer(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Consumer<ReportInAppResponse> {
    override fun accept(response: ReportInAppResponse?) {
        if (flag) {
            activity.progressDialog.dismiss()
        }
    }
}
