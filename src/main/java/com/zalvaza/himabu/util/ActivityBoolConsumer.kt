/*
 * Rx consumer that ignores the emitted Boolean and calls AppUtils.openAppSettings with the held
 * activity.
 */
package com.zalvaza.himabu.util

import android.app.Activity
import io.reactivex.functions.Consumer

class ActivityBoolConsumer(private val activity: Activity) : Consumer<Boolean?> {
    override fun accept(it: Boolean?) {
        AppUtils.openAppSettings(activity)
    }
}
