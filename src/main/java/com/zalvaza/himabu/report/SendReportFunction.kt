/*
 * Triggers the activity's send when invoked, taking no arguments and returning nothing.
 */
package com.zalvaza.himabu.report

internal class SendReportFunction(private val activity: ReportActivity) : () -> Unit {
    override fun invoke() {
        activity.send()
    }
}
