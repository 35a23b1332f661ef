package com.zalvaza.himabu.qr

/**
 * Forwards to handleQrResult, exactly as QrStringDetectedHandler does.
 */
internal class QrStringDetectedRefHandler(private val activity: QrReaderActivity) : Function1<String, Unit> {
    override fun invoke(qrString: String) {
        activity.handleQrResult(qrString)
    }
}
