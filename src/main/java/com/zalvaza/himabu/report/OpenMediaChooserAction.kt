/*
 * Starts a pick for crop and keeps the chooser on the activity. Its results arrive through
 * MediaPathsCallback.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.util.MediaChooser

internal class OpenMediaChooserAction(private val activity: ReportActivity) : () -> Unit {
    override fun invoke() {
        activity.mediaPicker = MediaChooser(activity, MediaPathsCallback(activity)).apply { pickForCrop() }
    }
}
