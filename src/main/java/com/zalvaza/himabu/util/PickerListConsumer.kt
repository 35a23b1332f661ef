/*
 * Rx consumer that ignores the emitted value and calls PermissionHelper.requestPermissions with
 * the held activity, permission list and mode.
 */
package com.zalvaza.himabu.util

import android.app.Activity
import io.reactivex.functions.Consumer

class PickerListConsumer(
    private val activity: Activity,
    private val list: List<String>,
    private val mode: Int
) : Consumer<Boolean?> {
    override fun accept(it: Boolean?) {
        PermissionHelper.requestPermissions(activity, list, mode)
    }
}
