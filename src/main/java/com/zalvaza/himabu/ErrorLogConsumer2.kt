/*
 * Rx error consumer that logs each throwable through Log.e only when LogSettings.level is 1 or
 * higher, and otherwise discards it.
 */
package com.zalvaza.himabu

import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer

class ErrorLogConsumer2(private val application: HimabuApplication) : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        if (LogSettings.level >= 1) {
            Log.e(
                "${LogSettings.tag}.${application.javaClass.simpleName}",
                "${Thread.currentThread().name} $e"
            )
        }
    }
}
