/*
 * Zero-argument callback that starts the QR reader activity's camera preview.
 */
package com.zalvaza.himabu.qr

internal class StartPreviewFunction(private val activity: QrReaderActivity) : Function0<Unit> {
    override fun invoke() {
        activity.startCameraPreview()
    }
}
