package com.zalvaza.himabu

import android.content.Context
import app.device.LogSettings
import io.reactivex.functions.Consumer

/**
 * RxJava's last resort: an error no subscriber could take is logged instead of crashing the app.
 */
class LogConsumer(private val context: Context) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        LogSettings.e(context, "${Thread.currentThread().name} undeliverable error: $error")
    }
}
