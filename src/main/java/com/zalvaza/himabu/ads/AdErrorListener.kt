package com.zalvaza.himabu.ads

import android.util.Log
import com.google.android.gms.ads.AdListener
import app.device.LogSettings

/**
 * Native ad error listener
 */
internal class AdErrorListener(private val owner: AdController) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        // Called when an native ad failed to load

        if (LogSettings.level >= 1) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.e(tag, Thread.currentThread().name + " " + "Can not load native ad, error code: $errorCode")
        }

        // Only loading is reset, and lastLoadTime stays, so the next attempt still waits out the
        // 3-second throttle.
        owner.loading = false
    }
}
