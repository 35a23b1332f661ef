/*
 * Links the preview surface's lifecycle to the preview's camera. On creation it sets the surface
 * as the bound camera's display. On each size or format change it stops any running preview and
 * calls startPreview. On destruction it releases the camera. Debug logs are written only when
 * LogSettings.level is at least 2.
 */
package jp.bralevio.android.utils.view

import android.util.Log
import android.view.SurfaceHolder
import app.device.LogSettings

class CameraSurfaceCallback internal constructor(private val preview: CameraPreview) : SurfaceHolder.Callback {

    @Override
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (LogSettings.level >= 2) {
            Log.d("${LogSettings.tag}.${preview.javaClass.simpleName}",
                "${Thread.currentThread().name} surfaceChanged")
        }

        preview.camera?.run {
            stopPreview()
        }
        preview.startPreview()
    }

    @Override
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        preview.releaseCamera()
    }

    @Override
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (LogSettings.level >= 2) {
            Log.d("${LogSettings.tag}.${preview.javaClass.simpleName}",
                "${Thread.currentThread().name} surfaceCreated")
        }

        preview.camera?.run {
            setPreviewDisplay(holder)
        }
    }
}
