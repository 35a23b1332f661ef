package com.zalvaza.himabu

import app.device.LogSettings

/**
 * Logs that a background step failed, under the app's tag and the failing object's class name.
 */
object LogReporter {
    fun error(logger: Any, tag: String) {
        LogSettings.e(logger, "${Thread.currentThread().name} $tag error")
    }
}
