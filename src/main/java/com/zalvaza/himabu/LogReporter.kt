package com.zalvaza.himabu

import android.util.Log
import app.device.LogSettings

/**
 * Logs that a background step failed, under the app's tag and the failing object's class name.
 */
object LogReporter {
    fun error(logger: Any, tag: String) {
        if (LogSettings.level >= 1) {
            Log.e("${LogSettings.tag}.${logger.javaClass.simpleName}", "${Thread.currentThread().name} $tag error")
        }
    }
}
