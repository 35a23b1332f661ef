/*
 * Rx action that dismisses the QR reader activity's progress dialog when run.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Action

internal class CameraReleaseRunnable(private val activity: QrReaderActivity) : Action {
    override fun run() {
        activity.progressDialogManager.dismiss()
    }
}
