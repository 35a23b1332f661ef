package com.zalvaza.himabu.main

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

/**
 * The alert a screen keeps over itself while the server is in maintenance: it cannot be cancelled, and
 * AppLifecycleObserver dismisses it once the app config says the maintenance is over.
 */
class MaintenanceAlertHolder(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun show() {
        if (dialog?.isShowing == true || activity.isFinishing) return
        dialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.maintenance_alert_title)
                .setMessage(R.string.maintenance_alert_message)
                .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
