/*
 * Logs a value-or-error callback under LogSettings.tag plus the logger's simple class name, with
 * the current thread name first.
 */
package com.zalvaza.himabu

import android.util.Log
import io.reactivex.functions.BiConsumer
import app.device.LogSettings

private class ErrorLogConsumer(
    private val logger: Any,
    private val tag: String
) : BiConsumer<Any?, Throwable?> {
    override fun accept(obj: Any?, err: Throwable?) {
        // errors are logged from level 1 on, successes only from level 2 on
        if (err != null) {
            if (LogSettings.level >= 1) {
                // A logger of class Foo with LogSettings.tag "App" logs under "App.Foo".
                val logTag = LogSettings.tag + "." + logger.javaClass.simpleName
                Log.e(logTag, Thread.currentThread().name + " " + "$tag error: $err")
            }
        } else {
            // A null error counts as success even when obj is also null.
            if (LogSettings.level >= 2) {
                val logTag = LogSettings.tag + "." + logger.javaClass.simpleName
                Log.d(logTag, Thread.currentThread().name + " " + "$tag success!")
            }
        }
    }
}
