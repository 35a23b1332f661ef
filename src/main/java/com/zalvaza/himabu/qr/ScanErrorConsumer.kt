/*
 * Rx error consumer that ignores the throwable's details and shows the activity's no-QR error
 * instead.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Consumer

internal class ScanErrorConsumer(private val activity: QrReaderActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.showNoQrError()
    }
}
