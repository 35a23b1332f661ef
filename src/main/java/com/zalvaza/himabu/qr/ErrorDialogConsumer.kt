/*
 * Rx error consumer that shows the activity's error dialog for the throwable, then restarts the
 * camera preview on dismiss.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Consumer

internal class ErrorDialogConsumer(private val activity: QrReaderActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.showErrorDialog(throwable, onDismiss = StartPreviewFunction(activity))
    }
}
