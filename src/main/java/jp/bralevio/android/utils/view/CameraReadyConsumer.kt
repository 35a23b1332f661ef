/*
 * Takes an opened camera, binds it and its id to the preview, then starts the preview.
 */
package jp.bralevio.android.utils.view

import android.hardware.Camera
import io.reactivex.functions.Consumer

internal class CameraReadyConsumer(private val preview: CameraPreview, private val cameraId: Int?) : Consumer<Camera> {

    override fun accept(camera: Camera) {
        preview.bindCamera(camera, cameraId)
        preview.startPreview()
    }
}
