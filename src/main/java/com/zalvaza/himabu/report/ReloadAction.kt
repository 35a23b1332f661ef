/*
 * Restarts image picking by delegating to ReportActivity.pickImageFrom for the held activity.
 */
package com.zalvaza.himabu.report

internal class ReloadAction(private val activity: ReportActivity) : () -> Unit {
    override fun invoke() {
        ReportActivity.pickImageFrom(activity)
    }
}
