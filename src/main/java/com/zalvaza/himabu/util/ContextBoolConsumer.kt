/*
 * Rx consumer that ignores the emitted Boolean and calls PermissionHelper.startOverlaySettings
 * with the held context.
 */
package com.zalvaza.himabu.util

import android.content.Context
import io.reactivex.functions.Consumer

class ContextBoolConsumer(private val context: Context) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        PermissionHelper.startOverlaySettings(context)
    }
}
