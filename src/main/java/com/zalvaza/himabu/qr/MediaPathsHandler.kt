/*
 * Callback that hands a media picker result to the QR reader activity's chosen-image handling.
 */
package com.zalvaza.himabu.qr

import com.zalvaza.himabu.util.MediaPicker

internal class MediaPathsHandler(private val activity: QrReaderActivity) : Function1<MediaPicker.MediaPickResult, Unit> {
    override fun invoke(result: MediaPicker.MediaPickResult) {
        activity.handleChosenImage(result)
    }
}
