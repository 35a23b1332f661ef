/*
 * Forwards each preview frame to the preview's onPreview handler, if one is set. The frame data
 * and camera must be non-null.
 */
package jp.bralevio.android.utils.view

import android.hardware.Camera

internal class PreviewFrameListener(private val preview: CameraPreview) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        preview.onPreview?.invoke(camera!!, data!!)
    }
}
