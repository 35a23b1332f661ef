package com.zalvaza.himabu.qr

import io.reactivex.functions.Action

internal class RestartPreviewRunnable(private val activity: QrReaderActivity) : Action {
    override fun run() {
        // Clears the activity's scanned flag each time this action runs, so onResume restarts the camera.
        activity.scanned = false
    }
}
