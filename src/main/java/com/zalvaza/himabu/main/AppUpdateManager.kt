package com.zalvaza.himabu.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.R

/**
 * Asks for an update while this app's version is below the minimum the server config requires. The prompt can't
 * be put off: whenever it closes, the onDismissed action runs, and the app shows it again.
 */
class AppUpdateManager(private val prefs: AppPreferences, private val device: DeviceInfo) {
    private var dialog: AlertDialog? = null
    private var onDismissed: () -> Unit = {}

    fun setOnDismissed(action: () -> Unit) {
        onDismissed = action
    }

    /**
     * The server refused this version: the prompt comes back on the current screen.
     */
    fun onDismissed() = onDismissed.invoke()

    fun isUpdateRequired(): Boolean = compareVersions(device.cacheKey, prefs.minimumAppVersionRequired.orEmpty()) < 0

    fun checkUpdate(activity: Activity) {
        if (!isUpdateRequired() || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(R.string.app_update_title)
            .setMessage(R.string.app_update_message)
            .setPositiveButton(R.string.app_update_button) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
            }
            .setOnDismissListener {
                dialog = null
                onDismissed()
            }
            .show()
    }

    fun dismissDialog() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        /**
         * Compares dotted versions number by number: "9.10" is above "9.9", and a missing part counts as 0.
         */
        fun compareVersions(a: String, b: String): Int {
            val x = a.split(".").map { it.trim().toIntOrNull() ?: 0 }
            val y = b.split(".").map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
