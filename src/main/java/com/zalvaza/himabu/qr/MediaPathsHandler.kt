package com.zalvaza.himabu.qr

import com.zalvaza.himabu.util.MediaChooser

/**
 * Forwards the chosen media file paths to the activity.
 */
internal class MediaPathsHandler(private val activity: QrReaderActivity) : Function1<MediaChooser.MediaFilePaths, Unit> {
    override fun invoke(result: MediaChooser.MediaFilePaths) {
        activity.onMediaFilePathsGot(result)
    }
}
