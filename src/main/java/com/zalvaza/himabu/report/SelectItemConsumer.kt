/*
 * Removes the image path at index from the activity's list and redraws the images, ignoring the
 * Boolean it receives.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Consumer

internal class SelectItemConsumer(
        private val activity: ReportActivity,
        private val index: Int
) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        ReportActivity.setImagePaths(
                activity,
                ReportActivity.getImagePaths(activity).minus(ReportActivity.getImagePaths(activity)[index])
        )

        ReportActivity.refreshImagesFrom(activity)
    }
}
