/*
 * Callable that opens the camera with the given id. The id must be non-null when called, or `!!`
 * throws.
 */
package jp.bralevio.android.utils.view

import android.hardware.Camera
import java.util.concurrent.Callable

internal class CameraOpener(private val cameraId: Int?) : Callable<Camera> {

    @Override
    override fun call(): Camera = Camera.open(cameraId!!)
}
