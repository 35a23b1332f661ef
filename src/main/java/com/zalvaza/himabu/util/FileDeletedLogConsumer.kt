/*
 * Writes a deleted file's absolute path as a debug line when LogSettings.level is 2 or higher;
 * otherwise accept does nothing. The tag joins LogSettings.tag with VideoCache's simple class
 * name.
 */
package com.zalvaza.himabu.util

import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer
import java.io.File

class FileDeletedLogConsumer(private val file: File) : Consumer<Boolean> {
    override fun accept(deleted: Boolean) {
        if (LogSettings.level >= 2) {
            Log.d(
                LogSettings.tag + "." + VideoCache.javaClass.simpleName,
                Thread.currentThread().name + " " + "Deleted file recursively: ${file.absolutePath}"
            )
        }
    }
}
