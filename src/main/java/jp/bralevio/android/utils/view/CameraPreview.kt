/*
 * Shows a live camera preview in a SurfaceView child and hands each frame to onPreview. open()
 * takes the back camera or, with reverse, the camera after the bound one. It opens that camera on
 * an IO thread, then binds it and starts the preview on the main thread, and initializing blocks
 * overlapping opens until that chain ends. Surface callbacks restart the preview on creation or
 * change and release the camera on destruction, while onLayout scales the child to cover the view
 * once a preview size exists.
 */
package jp.bralevio.android.utils.view

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import app.device.LogSettings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class CameraPreview @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ViewGroup(context, attributeSet) {

    private val surfaceView = SurfaceView(context)
    private val surfaceHolder = surfaceView.holder
    /**
     * Set only by bindCamera and cleared by releaseCamera; startPreview does nothing while it is
     * null.
     */
    internal var camera: Camera? = null
    /**
     * Chosen by startPreview; while it is null, onLayout leaves the child unplaced.
     */
    private var previewSize: Camera.Size? = null

    private var cameraCount: Int = 0
    /**
     * True from the start of open() until its chain succeeds, fails or is disposed; an open() in
     * that window fails at once.
     */
    internal var initializing: Boolean = false

    /**
     * Back-facing camera found at construction; stays null when there is none, which makes
     * open(false) fail.
     */
    private var cameraId: Int? = null
    private var currentCameraId: Int? = null
    var onPreview: ((Camera, ByteArray) -> Unit)? = null

    init {
        // カメラ情報取得
        getCameraInfo()

        addView(surfaceView)

        surfaceHolder.addCallback(CameraSurfaceCallback(this))

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    private fun getCameraInfo() {
        cameraCount = Camera.getNumberOfCameras()
        val cameraInfo = Camera.CameraInfo()
        // A later back-facing match overwrites an earlier one, so the highest-index back camera
        // wins.
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
            }
        }
    }

    private fun getNextCameraId(): Int? {
        // Cycles through camera indices: with 2 cameras and camera 1 bound, (1 + 1) % 2 gives 0.
        // It is null before any camera is bound.
        return if (cameraCount > 0 && currentCameraId != null) {
            (currentCameraId!! + 1) % cameraCount
        } else {
            null
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t

        // Until startPreview has chosen a size the child is not laid out; startPreview calls
        // requestLayout once it has one.
        val previewHeight = previewSize?.height ?: return
        val previewWidth = previewSize?.width ?: return

        if (width > 0 && height > 0 && previewHeight > 0 && previewWidth > 0) {
            val child = getChildAt(0)
            // Preview width is matched against view height, in line with the 90-degree display
            // orientation, and the child keeps that ratio while overflowing one axis, centred.
            // Example: view 1080x1800 and preview 1280x720 give 1382400, which is not below
            // 1296000, so heightSpace = 1080*1280/720 = 1920 and the child spans -60 to 1860.
            if (width * previewWidth < height * previewHeight) {
                // 横幅があまっている
                val widthSpace = height * previewHeight / previewWidth
                child.layout((width - widthSpace) / 2, 0, (width + widthSpace) / 2, height)
            } else {
                // 縦方向があまっている
                val heightSpace = width * previewWidth / previewHeight
                child.layout(0, (height - heightSpace) / 2, width, (height + heightSpace) / 2)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            View.resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            View.resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    internal fun startPreview() {
        val camera = this.camera ?: return
        val parameter = camera.parameters ?: return
        val previewSizes = parameter.supportedPreviewSizes
        // Uses the view's own width and height, so it gives null until the view has been laid out.
        previewSize = findOptimalPreviewSize(previewSizes, width, height)
        previewSize?.run {
            if (LogSettings.level >= 2) {
                Log.d(
                    "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                    "${Thread.currentThread().name} startPreview"
                )
            }
            // Inside run, width and height resolve to the chosen Camera.Size's fields, not the
            // view's.
            parameter.setPreviewSize(width, height)
            val supportedFocusModes = parameter.supportedFocusModes ?: listOf()
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameter.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            camera.parameters = parameter
            camera.startPreview()
            requestLayout()
        }
    }

    fun releaseCamera() {
        if (LogSettings.level >= 2) {
            Log.d(
                "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                "${Thread.currentThread().name} destroyCamera"
            )
        }
        // Each call is skipped when no camera is bound, so releaseCamera may run repeatedly, for
        // example from surfaceDestroyed and again from open().
        camera?.stopPreview()
        camera?.setPreviewCallback(null)
        camera?.release()
        camera = null
    }

    fun open(reverse: Boolean): Completable {
        if (initializing) {
            return Completable.error(IllegalStateException("camera is initializing"))
        }

        val nextId = if (reverse) {
            getNextCameraId()
        } else {
            cameraId
        }

        nextId ?: return Completable.error(IllegalStateException("no camera found with id=$nextId"))

        // The flag is set and the old camera released when open() is called, not on subscription;
        // the new camera opens only once the Completable is subscribed.
        initializing = true
        releaseCamera()

        var opened: Camera? = null
        // Camera.open blocks, so it runs on the IO scheduler; opened keeps the camera so disposal
        // before binding can release it.
        return Single.fromCallable(CameraOpener(nextId))
            .subscribeOn(Schedulers.io())
            .doOnSuccess { opened = it }
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(CameraErrorLogger())
            .doOnSuccess(CameraReadyConsumer(nextId))
            .doOnDispose { opened?.takeIf { it !== camera }?.release() }
            .doFinally(PreviewStopTask())
            .ignoreElement()
    }

    internal fun bindCamera(camera: Camera, nextId: Int?) {
        this.camera = camera
        this.currentCameraId = nextId

        // displayの設定
        camera.setPreviewDisplay(surfaceHolder)

        // 表示向きを設定
        camera.setDisplayOrientation(90)

        // previewCallbackを設定
        camera.setPreviewCallback(PreviewFrameListener(this))
    }

    private fun findOptimalPreviewSize(
        sizes: List<Camera.Size>,
        w: Int,
        h: Int
    ): Camera.Size? {
        if (LogSettings.level >= 2) {
            Log.d(
                "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                "${Thread.currentThread().name} getOptimalPreviewSize start w=$w h=$h"
            )
        }
        return if (w > 0 && h > 0) {
            sizes.sortedWith(PreviewSizeComparator(w, h)).first()
        } else {
            null
        }
    }

    /**
     * Creation and change both call startPreview, which returns early while no camera is bound;
     * destruction releases the camera.
     */
    internal class CameraSurfaceCallback(private val preview: CameraPreview) : SurfaceHolder.Callback {

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (LogSettings.level >= 2) {
                Log.d(
                    "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                    "${Thread.currentThread().name} CameraSurfaceCallback.surfaceChanged width=$width height=$height format=$format"
                )
            }
            preview.startPreview()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (LogSettings.level >= 2) {
                Log.d(
                    "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                    "${Thread.currentThread().name} CameraSurfaceCallback.surfaceDestroyed"
                )
            }
            preview.releaseCamera()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            if (LogSettings.level >= 2) {
                Log.d(
                    "${LogSettings.tag}.${CameraPreview::class.java.simpleName}",
                    "${Thread.currentThread().name} CameraSurfaceCallback.surfaceCreated"
                )
            }
            preview.startPreview()
        }
    }

    internal inner class CameraErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            if (LogSettings.level >= 2) {
                Log.w("${LogSettings.tag}.${CameraPreview::class.java.simpleName}", e.message, e)
            }
        }
    }

    internal class CameraOpener(private val nextId: Int) : Callable<Camera> {
        override fun call(): Camera = Camera.open(nextId)
    }

    internal class PreviewFrameListener(private val preview: CameraPreview) : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray, camera: Camera) {
            preview.onPreview?.invoke(camera, data)
        }
    }

    /**
     * Orders sizes by how far their width is from w, then by height distance from h. For w=1280
     * and h=900, 1280x960 precedes 1280x720 (height gaps 60 and 180), and both precede 1024x768
     * (width gap 256).
     */
    internal class PreviewSizeComparator(private val w: Int, private val h: Int) : Comparator<Camera.Size> {
        override fun compare(l: Camera.Size, r: Camera.Size): Int {
            val left = Math.abs(l.width - w)
            val right = Math.abs(r.width - w)
            return if (left == right) {
                val heightLeft = Math.abs(l.height - h)
                val heightRight = Math.abs(r.height - h)
                heightLeft.compareTo(heightRight)
            } else {
                left.compareTo(right)
            }
        }
    }

    internal inner class PreviewStopTask : () -> Unit {
        override fun invoke() {
            initializing = false
        }
    }

    /**
     * Runs on the main thread once the camera is open: binds it, starts the preview and clears
     * initializing.
     */
    internal inner class CameraReadyConsumer(private val nextId: Int?) : (Camera) -> Unit {
        override fun invoke(camera: Camera) {
            bindCamera(camera, nextId)
            startPreview()
            this@CameraPreview.initializing = false
        }
    }
}
