/*
 * RxJava error consumer that logs a camera failure when LogSettings.level is at least 1. The tag
 * combines the preview's class name, and the message includes the current thread.
 */
package jp.bralevio.android.utils.view

import android.util.Log
import app.device.LogSettings
import io.reactivex.functions.Consumer

internal class CameraErrorLogger(private val preview: CameraPreview) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        if (LogSettings.level >= 1) {
            Log.e("${LogSettings.tag}.${preview.javaClass.simpleName}", "${Thread.currentThread().name} getCamera error $t")
        }
    }
}
