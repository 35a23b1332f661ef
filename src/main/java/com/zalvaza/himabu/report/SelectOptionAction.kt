/*
 * Deletes the image at its stored index by calling ReportActivity.deleteImageAt.
 */
package com.zalvaza.himabu.report

internal class SelectOptionAction(
        private val index: Int,
        private val activity: ReportActivity
) : () -> Unit {
    override fun invoke() {
        ReportActivity.deleteImageAt(activity, index)
    }
}
