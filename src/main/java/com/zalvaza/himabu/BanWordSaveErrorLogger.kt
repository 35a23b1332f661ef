/*
 * Logs a ban word save failure at error level only when LogSettings.level is 1 or more. The tag
 * joins the global tag and the owner's class name.
 */
package com.zalvaza.himabu

import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer

class BanWordSaveErrorLogger(private val owner: AppLifecycleObserver) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        val logSettings = LogSettings
        if (logSettings.level >= 1) {
            val tag = logSettings.tag + "." + owner.javaClass.simpleName
            Log.e(tag, Thread.currentThread().name + " ban word save error")
        }
    }
}
