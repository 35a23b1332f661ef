/*
 * Dismisses the activity's progress dialog manager on any report response, whatever the flag. The
 * response and the refs are not read.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class HideProgressConsumer(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Consumer<ReportInAppResponse> {
    override fun accept(response: ReportInAppResponse?) {
        activity.progressDialogManager.dismiss()
    }
}
