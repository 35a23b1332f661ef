/*
 * Callback that passes a detected QR string to the activity's result handling.
 */
package com.zalvaza.himabu.qr

internal class QrStringDetectedHandler(private val activity: QrReaderActivity) : Function1<String, Unit> {
    override fun invoke(qrString: String) {
        activity.handleQrResult(qrString)
    }
}
