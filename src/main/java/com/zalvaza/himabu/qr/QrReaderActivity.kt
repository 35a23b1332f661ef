/*
 * Reads QR codes either from live camera preview frames or from an image chosen in the gallery,
 * then looks up the matching user through apiClient. Camera frames go to PreviewFrameHandler.
 * decodeFrame samples them and decodes them on an io thread, and non-empty results are passed to
 * QrStringDetectedRefHandler. A picked image goes from MediaPicker to handleChosenImage and is
 * decoded by QrCodeHelper.decodeUri. handleQrResult releases the camera, shows a loading message
 * and asks the API for the user behind the code.
 */
package com.zalvaza.himabu.qr

import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.device.LogSettings
import app.device.QrCodeHelper
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.MediaPicker.MediaPickResult
import com.zalvaza.himabu.util.addItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.CameraPreview
import jp.bralevio.android.utils.view.ScalableImageTextView
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onThrottledClick

class QrReaderActivity : BaseActivity() {
    private var imageChooser: MediaPicker? = null
    /**
     * Counts preview frames between decodes. It is reset to 0 right after each decode.
     */
    private var frameCounter = 0
    /**
     * Set to true when an image is chosen. While it is true, onResume does not reopen the camera.
     */
    internal var scanned = false

    /**
     * Built on first access by ViewfinderParamsFactory. That first access is in onCreate, when it
     * becomes viewQrOverlay's background.
     */
    private val cameraOverlayDrawable by lazy(ViewfinderParamsFactory(this))

    internal fun openImageChooser() {
        // The picker is kept in a field because onActivityResult must forward the gallery result
        // to it.
        imageChooser = MediaPicker(
            this@QrReaderActivity,
            MediaPathsHandler(this@QrReaderActivity)
        ).also(MediaPicker::pickQrImage)
    }

    internal fun showNoQrError() {
        val dialog = AlertDialog.Builder(this@QrReaderActivity)
        dialog.setMessage(R.string.qr_image_has_no_qr)
        dialog.setPositiveButton(R.string.common_got_it, null)
        dialog.show()
    }

    internal fun handleQrResult(code: String) {
        if (LogSettings.level >= 2) {
            Log.d(
                LogSettings.tag + "." + QrReaderActivity::class.java.simpleName,
                Thread.currentThread().name + " " + "qr found: $code"
            )
        }

        // The camera is released before the network lookup starts. CameraReleaseRunnable runs in
        // doFinally after success, error or disposal.
        stopCameraPreview()
        progressDialogManager.showMessage(R.string.common_loading)
        addDisposable(
            apiClient
                .api
                .getUserFromQr(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(CameraReleaseRunnable(this))
                .subscribe(
                    UserResponseConsumer(this),
                    ErrorDialogConsumer(this)
                )
        )
    }

    internal fun startCameraPreview() {
        val cameraPreview: CameraPreview = findViewById(R.id.cameraPreview)
        // The opaque overlay background covers the screen and the viewfinder stays hidden until
        // the camera opens. When it opens, a 500 ms cross-fade shows the viewfinder. If opening
        // fails, the error is ignored and the background stays opaque.
        findViewById<View>(R.id.viewQrOverlayBg).alpha = 1f
        findViewById<View>(R.id.viewQrOverlay).alpha = 0f
        addDisposable(
            cameraPreview.open(false)
                .subscribe(
                    {
                        findViewById<View>(R.id.viewQrOverlayBg).animate()
                            .setDuration(500)
                            .alpha(0f)
                        findViewById<View>(R.id.viewQrOverlay).animate()
                            .setDuration(500)
                            .alpha(1f)
                    },
                    IgnoreErrorConsumer
                )
        )
    }

    private fun stopCameraPreview() {
        val cameraPreview: CameraPreview = findViewById(R.id.cameraPreview)
        cameraPreview.releaseCamera()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker sees the result before BaseActivity does. After a result has been handled,
        // the picker is set to null in handleChosenImage.
        imageChooser?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_reader)
        setTitle(R.string.qr)
        findViewById<CameraPreview>(R.id.cameraPreview).onPreview = PreviewFrameHandler(this)
        findViewById<View>(R.id.viewQrOverlay).background = cameraOverlayDrawable
        findViewById<ScalableImageTextView>(R.id.buttonMyQrCode).apply {
            background = SelectorDrawable(resources, R.color.button_bg_blue)
            onThrottledClick(FinishActivityFunction(this@QrReaderActivity))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.addItem(
            getString(R.string.image_chooser_gallery),
            2,
            GalleryRequestAction(this@QrReaderActivity)
        ).also {
            it.icon = this@QrReaderActivity.getIcon(
                R.drawable.ic_gallery,
                R.color.ic_1
            )
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()

        if (isFinishing) {
            // The reader fades out when finishing, matching the fade_in used when
            // QrGeneratorActivity opened it.
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    override fun onResume() {
        super.onResume()
        // After a gallery image is chosen, the camera is not reopened while that image is being
        // handled.
        if (!scanned) {
            startCameraPreview()
        }
    }

    internal fun decodeFrame(camera: Camera, result: ByteArray) {
        // Only every 35th preview frame is decoded
        if (frameCounter == 35) {
            if (LogSettings.level >= 2) {
                Log.d(
                    LogSettings.tag + "." + QrReaderActivity::class.java.simpleName,
                    Thread.currentThread().name + " decoding frame"
                )
            }

            // decodeBytes needs the preview width and height to read the raw frame buffer.
            val parameters = camera.parameters
            val size = parameters.previewSize
            addDisposable(
                QrCodeHelper.decodeBytes(result, size.width, size.height)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(NonEmptyStringPredicate)
                    .subscribe(
                        QrStringDetectedRefHandler(this),
                        NoOpErrorConsumer
                    )
            )
            frameCounter = 0
        }

        frameCounter++
    }

    internal fun handleChosenImage(data: MediaPickResult) {
        // Clearing the picker stops later activity results from reaching it again.
        imageChooser = null
        // Only the first chosen path is used. With an empty list nothing happens and scanned stays
        // false.
        data.imagePaths.firstOrNull()?.let {
            scanned = true
            addDisposable(
                QrCodeHelper.decodeUri(contentResolver, Uri.parse(it))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(RestartPreviewRunnable(this))
                    .subscribe(
                        QrStringDetectedHandler(this),
                        ScanErrorConsumer(this)
                    )
            )
        }
    }
}
