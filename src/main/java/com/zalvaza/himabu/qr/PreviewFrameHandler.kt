/*
 * Callback that forwards a camera preview frame's bytes, with its camera, to the activity for
 * decoding.
 */
package com.zalvaza.himabu.qr

import android.hardware.Camera

internal class PreviewFrameHandler(private val activity: QrReaderActivity) : Function2<Camera, ByteArray, Unit> {
    override fun invoke(camera: Camera, data: ByteArray) {
        activity.decodeFrame(camera, data)
    }
}
