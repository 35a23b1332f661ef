/*
 * Zero-argument callback that finishes the QR reader activity when invoked.
 */
package com.zalvaza.himabu.qr

internal class FinishActivityFunction(private val activity: QrReaderActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
