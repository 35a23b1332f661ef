/*
 * Logs native ad load failures for the repository when the log level is at least 1; the ad list is
 * left unchanged.
 */
package com.zalvaza.himabu.ads

import android.util.Log
import com.google.android.gms.ads.AdListener
import app.device.LogSettings

internal class RepositoryAdErrorListener(private val owner: NativeAdRepository) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        if (LogSettings.level >= 1) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.e(tag, Thread.currentThread().name + " " + "Failed to load native ad. Error code: $errorCode")
        }
    }
}
