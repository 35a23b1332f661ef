/*
 * Forwards the paths picked in the media chooser to the activity's onMediaFilePathsGot handler.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.util.MediaChooser

internal class MediaPathsCallback(private val activity: ReportActivity) : (MediaChooser.MediaFilePaths) -> Unit {
    override fun invoke(result: MediaChooser.MediaFilePaths) = with(activity) {
        onMediaFilePathsGot(result)
    }
}
