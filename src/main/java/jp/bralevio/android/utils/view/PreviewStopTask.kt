/*
 * RxJava action that clears the preview's initializing flag when run.
 */
package jp.bralevio.android.utils.view

import io.reactivex.functions.Action

internal class PreviewStopTask(private val preview: CameraPreview) : Action {

    override fun run() {
        preview.initializing = false
    }
}
