/*
 * Rx error consumer that logs the throwable at error level when LogSettings.level is at least 1,
 * prefixed with the current thread name.
 */
package com.zalvaza.himabu.idcardcheck

import android.util.Log
import io.reactivex.functions.Consumer
import app.device.LogSettings

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val config = LogSettings
        if (config.level >= 1) {
            Log.e(config.tag, Thread.currentThread().name + " " + "generateCombinedImage $it")
        }
    }
}
