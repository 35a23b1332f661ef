package com.zalvaza.himabu.idcardcheck

import android.util.Log
import io.reactivex.functions.Consumer
import shared.android.utils.core.log.LogConfig

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val config = LogConfig
        // Logs only at level 1 or above, prefixed with the current thread's name.
        if (config.level >= 1) {
            Log.e(config.tag, Thread.currentThread().name + " " + "generateCombinedImage $it")
        }
    }
}
