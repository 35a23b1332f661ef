/*
 * Logs a group categories save failure at error level only when LogSettings.level is 1 or more.
 * The tag joins the global and owner class names.
 */
package com.zalvaza.himabu

import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer

class GroupCategoriesSaveErrorLogger(private val owner: AppLifecycleObserver) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        val logSettings = LogSettings
        if (logSettings.level >= 1) {
            val tag = logSettings.tag + "." + owner.javaClass.simpleName
            Log.e(tag, Thread.currentThread().name + " group categories save error")
        }
    }
}
