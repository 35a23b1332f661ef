package com.zalvaza.himabu.qr

import io.reactivex.functions.Action

internal class RestartPreviewRunnable(private val activity: QrReaderActivity) : Action {
    override fun run() {
        // Clears the activity's processing flag each time this action runs.
        QrReaderActivity.setProcessing(activity, false)
    }
}
