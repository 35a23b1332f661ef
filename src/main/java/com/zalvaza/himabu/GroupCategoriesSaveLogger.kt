/*
 * Logs a debug line after group categories are saved, only when LogSettings.level is 2 or more.
 * That is a stricter threshold than the error loggers' 1, and the response is not read.
 */
package com.zalvaza.himabu

import android.util.Log
import app.device.LogSettings
import com.zalvaza.himabu.api.response.GetGroupCategoriesResponse
import io.reactivex.functions.Consumer

class GroupCategoriesSaveLogger(private val owner: AppLifecycleObserver) : Consumer<GetGroupCategoriesResponse> {

    override fun accept(value: GetGroupCategoriesResponse) {
        val logSettings = LogSettings
        if (logSettings.level >= 2) {
            val tag = logSettings.tag + "." + owner.javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " group categories save succeed")
        }
    }
}
