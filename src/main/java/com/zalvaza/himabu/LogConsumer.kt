package com.zalvaza.himabu

import android.content.Context
import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer

/**
 * RxJava's last resort: an error no subscriber could take is logged instead of crashing the app.
 */
class LogConsumer(private val context: Context) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (LogSettings.level >= 1) {
            Log.e("${LogSettings.tag}.${context.javaClass.simpleName}", "${Thread.currentThread().name} undeliverable error: $error")
        }
    }
}
