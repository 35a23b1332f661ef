package com.zalvaza.himabu.qr

/**
 * Forwards to onQrStringDetected, exactly as QrStringDetectedHandler does.
 */
internal class QrStringDetectedRefHandler(private val activity: QrReaderActivity) : Function1<String, Unit> {
    override fun invoke(qrString: String) {
        activity.onQrStringDetected(qrString)
    }
}
