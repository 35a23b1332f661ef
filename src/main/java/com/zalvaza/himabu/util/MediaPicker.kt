/*
 * Launches Matisse pickers for images or video and turns what comes back into file paths handed to
 * onMediaFilePathsGot. A pick method first stores its options in mutable fields, then starts the
 * picker; the host activity must forward its onActivityResult here, and that result is routed by
 * request code using those stored fields. A single image goes to UCrop, a video goes to
 * VideoTrimActivity, and other images may pass a QR-code screen before being downscaled into the
 * photo cache. The ImageUtils companion handles the decode, downscale, EXIF rotation and JPEG
 * copy.
 */
package com.zalvaza.himabu.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.CursorIndexOutOfBoundsException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import app.device.QrCodeHelper
import app.util.ignoreResult
import com.zalvaza.himabu.R
import com.zalvaza.himabu.imageloader.ImageLoaderImpl
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.video.trim.VideoTrimActivity
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

open class MediaPicker(
    private val context: Activity,
    private val onMediaFilePathsGot: (MediaPickResult) -> Unit
) {

    /**
     * Value given to the callback; images and videos use separate lists, and an empty instance
     * means cancellation, no usable item, or a confirmed QR warning.
     */
    open class MediaPickResult(
        val imagePaths: List<String> = emptyList(),
        val videoPaths: List<String> = emptyList()
    )

    /**
     * Set only by pickForCrop; while true, a GET_IMAGE result is sent to cropImage instead of
     * being delivered.
     */
    private var singleSelect = false
    /**
     * Aspect ratio used by cropImage, applied only when both values are non-null.
     */
    private var cropAspectX: Float? = null
    private var cropAspectY: Float? = null
    /**
     * Trim settings read by launchTrimmer; these defaults apply until pickVideoForTrim overwrites
     * them.
     */
    private var minDurationMs: Int = 3000
    private var maxDurationMs: Int = 15000
    private var keepAudio: Boolean = false
    private var outputName: String? = null
    /**
     * When true, deliverUris screens non-empty selections for QR codes before copying. Only
     * pickQrImage and pickForCrop write it, so a value carries over to later picks.
     */
    private var processInBackground = true

    /**
     * Any non-OK result or null data delivers an empty result first. A request code matching no
     * branch delivers nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            deliverEmptyResult()
            return
        }
        when (requestCode) {
            ActivityRequest.GET_IMAGE.requestCode -> {
                val uris = Matisse.obtainResult(data)
                // The first picked uri goes to UCrop, and its output comes back through the crop
                // branch below.
                if (singleSelect) {
                    cropImage(uris.first())
                } else {
                    deliverUris(uris)
                }
            }
            ActivityRequest.GET_QR_IMAGE.requestCode -> {
                val uris = Matisse.obtainResult(data)
                // QR picks deliver the raw uri strings, with no QR screen and no cache copy.
                deliverPaths(uris, false)
            }
            ActivityRequest.GET_IMAGES.requestCode -> {
                val uris = Matisse.obtainResult(data)
                deliverUris(uris)
            }
            ActivityRequest.GET_IMAGES_OR_VIDEO.requestCode -> {
                val uris = Matisse.obtainResult(data)
                when {
                    uris.isEmpty() -> deliverEmptyResult()
                    else -> {
                        // Only the first item's type picks the route: a video goes to the trimmer,
                        // whose result comes back through the trim branch, and otherwise every
                        // item is delivered as an image.
                        val firstUri = uris.first()
                        if (isVideoUri(firstUri)) launchTrimmer(firstUri) else deliverUris(uris)
                    }
                }
            }
            // crop result
            69 -> {
                val resultUri = UCrop.getOutput(data)
                // A missing UCrop output becomes an empty result, not an exception.
                if (resultUri != null) deliverUris(listOf(resultUri)) else deliverEmptyResult()
            }
            // video trim result
            78 -> {
                val path = VideoTrimActivity.getResultVideoPath(data)
                deliverSinglePath(path)
            }
        }
    }

    /**
     * Each decode blocks on the io scheduler. A failed decode maps to an empty string, so it
     * counts as no QR, and any() stops at the first non-empty text. The outcome is handled on the
     * main thread; an error in the chain reaches the empty handler, so no callback is made.
     */
    private fun resolveFilePaths(uris: List<Uri>) {
        // Looks for QR codes in the picked images before delivering them
        val disposable = Observable.fromIterable(uris)
            .map(Function { uri: Uri -> QrCodeHelper.decodeUri(context.contentResolver, uri).onErrorReturnItem("").blockingGet() })
            .any(Predicate<String> { it.isNotEmpty() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ foundQr ->
                if (foundQr) {
                    // A found QR stops delivery; the dialog cannot be dismissed and its only
                    // button delivers an empty result.
                    AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setMessage(R.string.qr_image_has_qr)
                        .setPositiveButton(R.string.common_got_it) { _, _ -> deliverEmptyResult() }
                        .show()
                } else {
                    deliverPaths(uris, true)
                }
            }, {})
        disposable.ignoreResult()
    }

    /**
     * Checks the uri against every video MIME type. A CursorIndexOutOfBoundsException counts as
     * not video, so that selection is delivered as images.
     */
    private fun isVideoUri(uri: Uri): Boolean {
        return try {
            MimeType.ofVideo().any { it.checkType(context.contentResolver, uri) }
        } catch (e: CursorIndexOutOfBoundsException) {
            false
        }
    }

    private fun deliverUris(uris: List<Uri>) {
        if (processInBackground && uris.isNotEmpty()) {
            resolveFilePaths(uris)
        } else {
            deliverPaths(uris, true)
        }
    }

    /**
     * Paths that fail to copy come back null and are skipped, so the list can be shorter than
     * uris. Results always go into imagePaths.
     */
    private fun deliverPaths(uris: List<Uri>, copyToCache: Boolean) {
        val paths = ArrayList<String>()
        for (uri in uris) {
            val path = if (copyToCache) ImageUtils.copyUriToCache(context, uri) else uri.toString()
            if (path != null) paths += path
        }
        onMediaFilePathsGot(MediaPickResult(imagePaths = paths))
    }

    /**
     * A null trim path yields an empty videoPaths list.
     */
    private fun deliverSinglePath(path: String?) {
        onMediaFilePathsGot(MediaPickResult(videoPaths = listOfNotNull(path)))
    }

    private fun deliverEmptyResult() {
        onMediaFilePathsGot(MediaPickResult())
    }

    /**
     * Writes to VideoCache's path using the duration, audio and name settings last stored by
     * pickVideoForTrim.
     */
    private fun launchTrimmer(uri: Uri) {
        VideoTrimActivity.launch(
            context,
            uri,
            VideoCache.getVideoCachePath(context),
            minDurationMs,
            maxDurationMs,
            keepAudio,
            outputName
        )
    }

    /**
     * Turns off QR screening and requests images only; the result takes the GET_QR_IMAGE branch.
     */
    fun pickQrImage() {
        processInBackground = false
        Matisse.from(context)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .theme(R.style.ImagePicker)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderImpl())
            .forResult(ActivityRequest.GET_QR_IMAGE.requestCode)
    }

    /**
     * Sets the single-select and aspect fields read later by onActivityResult and cropImage, and
     * allows one image, including a camera capture. The captureStrategy authority must match a
     * FileProvider declared for this package.
     */
    fun pickForCrop(
        aspectX: Float? = null,
        aspectY: Float? = null,
        processInBackground: Boolean = true
    ) {
        this.processInBackground = processInBackground
        singleSelect = true
        cropAspectX = aspectX
        cropAspectY = aspectY
        Matisse.from(context)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .theme(R.style.ImagePicker)
            .countable(false)
            .maxSelectable(1)
            .thumbnailScale(0.85f)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "${context.packageName}.fileprovider"))
            .imageEngine(ImageLoaderImpl())
            .forResult(ActivityRequest.GET_IMAGE.requestCode)
    }

    /**
     * Numbered multi-select of up to count images. It leaves singleSelect untouched, which does no
     * harm because GET_IMAGES has its own branch.
     */
    fun pickImages(count: Int) {
        Matisse.from(context)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .theme(R.style.ImagePicker)
            .countable(true)
            .maxSelectable(count)
            .thumbnailScale(0.85f)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "${context.packageName}.fileprovider"))
            .imageEngine(ImageLoaderImpl())
            .forResult(ActivityRequest.GET_IMAGES.requestCode)
    }

    /**
     * Stores the trim settings before launching, because launchTrimmer reads them only after the
     * result arrives. Images and videos can both be shown, with up to maxCount images or one
     * video.
     */
    fun pickVideoForTrim(
        maxCount: Int,
        minDurationMs: Int,
        maxDurationMs: Int,
        keepAudio: Boolean = true,
        outputName: String? = null
    ) {
        this.minDurationMs = minDurationMs
        this.maxDurationMs = maxDurationMs
        this.keepAudio = keepAudio
        this.outputName = outputName
        Matisse.from(context)
            .choose(MimeType.ofAll())
            .theme(R.style.ImagePicker)
            .countable(true)
            .maxSelectablePerMediaType(maxCount, 1)
            .thumbnailScale(0.85f)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "${context.packageName}.fileprovider"))
            .imageEngine(ImageLoaderImpl())
            .forResult(ActivityRequest.GET_IMAGES_OR_VIDEO.requestCode)
    }

    /**
     * UCrop writes into a fresh photo cache file; without both aspect values the crop ratio stays
     * free. The result comes back through onActivityResult's crop branch.
     */
    fun cropImage(uri: Uri) {
        val options = UCrop.Options()
        options.setRootViewBackgroundColor(context.color(R.color.surface))
        options.setActiveControlsWidgetColor(context.color(R.color.primary))
        options.setStatusBarColor(context.color(R.color.bg_statusbar))
        options.setToolbarWidgetColor(context.color(R.color.action_menu_text_color))
        options.setToolbarColor(context.color(R.color.bg_toolbar))
        options.setToolbarTitle(context.getString(R.string.common_edit_photo))
        val destUri = Uri.fromFile(AppUtils.photoCacheFile(context))
        val uCrop = UCrop.of(uri, destUri).withOptions(options)
        if (cropAspectX != null && cropAspectY != null) {
            uCrop.withAspectRatio(cropAspectX!!, cropAspectY!!)
        }
        uCrop.start(context)
    }

    companion object ImageUtils {

        /**
         * Decodes at a reduced sample size so the pixel count stays near the 1200×1200 target.
         * Rotations of 90, 180 and 270 from EXIF are applied; any other orientation value returns
         * the bitmap as decoded.
         */
        fun loadScaledBitmap(path: String): Bitmap {
            // This first pass only fills outWidth and outHeight, which calculateSampleSize needs
            // before the real decode.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize =
                calculateSampleSize(options.outWidth, options.outHeight, 1200, 1200)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(path, options)
            val exif = ExifInterface(path)
            return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                else -> bitmap
            }
        }

        /**
         * Filtered rotation into a new bitmap; for 90 and 270 the width and height swap.
         */
        private fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
            val matrix = Matrix().apply { postRotate(degrees) }
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }

        /**
         * Produces an 80-quality JPEG of the scaled, rotated image in the photo cache and returns
         * its path. A null or file scheme reads uri.path directly. Any exception is printed and
         * returns null, which deliverPaths skips.
         */
        private fun copyUriToCache(context: Context, uri: Uri): String? {
            try {
                val outFile = AppUtils.photoCacheFile(context)
                when (uri.scheme) {
                    null, ContentResolver.SCHEME_FILE -> {
                        outFile.outputStream().use { out ->
                            loadScaledBitmap(uri.path!!).compress(Bitmap.CompressFormat.JPEG, 80, out)
                        }
                    }
                    ContentResolver.SCHEME_CONTENT -> {
                        val pfd = context.contentResolver.openFileDescriptor(uri, "r")
                        val fd = pfd?.fileDescriptor
                        if (fd != null) pfd.use {
                            // The content is copied to a real file first, because loadScaledBitmap
                            // needs a file path for BitmapFactory.decodeFile and ExifInterface.
                            val contentFile = File(context.cacheDir, "content_photo")
                            FileInputStream(fd).use { input ->
                                FileOutputStream(contentFile).use { output ->
                                    input.copyTo(output, 4096)
                                }
                            }
                            FileOutputStream(outFile).use { out ->
                                loadScaledBitmap(contentFile.absolutePath).compress(Bitmap.CompressFormat.JPEG, 80, out)
                            }
                        }
                    }
                }
                return outFile.path
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Starts from the smaller rounded ratio, then raises the sample until the area is at most
         * twice the target. For 4000×3000 into 1200×1200, hRatio is round(2.5)=3 and wRatio is
         * round(3.33)=3, and 12,000,000/9 ≤ 2,880,000 gives 3. For 6000×1000, the smaller ratio is
         * 1, but 6,000,000 > 2,880,000, so the loop stops at 2.
         */
        private fun calculateSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): Int {
            val sample = if (srcHeight > dstHeight || srcWidth > dstWidth) {
                val hRatio = Math.round(srcHeight.toFloat() / dstHeight)
                val wRatio = Math.round(srcWidth.toFloat() / dstWidth)
                if (hRatio < wRatio) hRatio else wRatio
            } else {
                1
            }
            val totalArea = (srcWidth * srcHeight).toFloat()
            val maxArea = (dstWidth * dstHeight * 2).toFloat()
            var s = sample
            while (totalArea / (s * s) > maxArea) s++
            return s
        }
    }
}
