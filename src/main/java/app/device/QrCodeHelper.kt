/*
 * Encodes text into QR code bitmaps and decodes QR text from camera YUV frames, content URIs,
 * Android bitmaps or ZXing binary bitmaps. Decoding is returned as RxJava Singles built from
 * Callables, so no work starts until subscription, and it runs on the subscribing thread unless
 * subscribeOn is applied. URI decoding chains BitmapLoadTask, BitmapToTextMapper,
 * BitmapToBinaryTask, BinaryToTextMapper and BinaryDecodeTask through flatMap. Encoding is
 * synchronous and returns null instead of throwing when ZXing rejects the input.
 */
package app.device

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.WriterException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import io.reactivex.Single

object QrCodeHelper {
    fun decodeBinary(binary: BinaryBitmap): Single<String> {
        return decodeBinaryAsync(binary)
    }

    fun loadSampledBitmap(resolver: ContentResolver, uri: Uri, size: Int): Bitmap {
        return decodeSampledBitmap(resolver, uri, size)
    }

    /**
     * Returns null when encoding fails or the matrix is empty. Otherwise set modules take the
     * foreground ARGB colour and all other pixels take the background colour.
     */
    fun encodeQrBitmap(
        text: String,
        size: Int,
        foreground: Int,
        background: Int,
        errorCorrection: ErrorCorrection
    ): Bitmap? {
        val matrix = try {
            val level = when (errorCorrection) {
                ErrorCorrection.Low -> ErrorCorrectionLevel.L
                ErrorCorrection.Medium -> ErrorCorrectionLevel.M
                ErrorCorrection.Quartile -> ErrorCorrectionLevel.Q
                ErrorCorrection.High -> ErrorCorrectionLevel.H
            }
            val hints = mapOf(EncodeHintType.ERROR_CORRECTION to level)
            // The width and height are read back from the matrix below rather than assumed to
            // equal size.
            MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: IllegalArgumentException) {
            return null
        } catch (e: WriterException) {
            return null
        }
        val width = matrix.width
        val height = matrix.height
        if (width <= 0 || height <= 0) {
            return null
        }
        val pixels = IntArray(width * height)
        // Indexing is row-major, so with a width of 200, index 401 is x 1, y 2, which matches the
        // stride that setPixels uses.
        for (index in pixels.indices) {
            val x = index % width
            val y = index / width
            pixels[index] = if (matrix.get(x, y)) foreground else background
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    fun decodeBytes(
        data: ByteArray,
        dataWidth: Int,
        dataHeight: Int,
        left: Int = 0,
        top: Int = 0,
        width: Int = dataWidth,
        height: Int = dataHeight
    ): Single<String> {
        // The crop defaults to the whole frame, and the final false keeps the image unmirrored.
        // Only the luminance plane at the start of data is read.
        val source = PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, false)
        val binary = BinaryBitmap(HybridBinarizer(source))
        return decodeBinaryAsync(binary)
    }

    /**
     * Loads a downsampled bitmap first, then converts and decodes it; failures at any step reach
     * the subscriber as onError.
     */
    fun decodeUri(contentResolver: ContentResolver, uri: Uri): Single<String> {
        return Single.fromCallable(
            BitmapLoadTask(contentResolver, uri)
        ).flatMap(BitmapToTextMapper)
    }

    fun decodeBitmap(bmp: Bitmap): Single<String> {
        return Single.fromCallable(
            BitmapToBinaryTask(bmp)
        ).flatMap(BinaryToTextMapper)
    }

    /**
     * fromCallable defers decoding until subscription and turns any decode exception into onError.
     */
    private fun decodeBinaryAsync(binary: BinaryBitmap): Single<String> {
        return Single.fromCallable(
            BinaryDecodeTask(binary)
        )
    }

    private fun decodeSampledBitmap(resolver: ContentResolver, uri: Uri, size: Int): Bitmap {
        var options = BitmapFactory.Options()
        var scale = 1
        // The first pass reads only the image bounds and allocates no pixels.
        options.inJustDecodeBounds = true

        resolver.openInputStream(uri).use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)
        }

        var width = options.outWidth
        var height = options.outHeight

        // Largest power-of-two sample size that keeps both sides at least `size`
        while (width / 2 >= size && height / 2 >= size) {
            // Example: a 2000x1500 image with size 500 halves once to 1000x750 with scale 2, then
            // stops because 375 is less than 500.
            width = width /2
            height /= 2
            scale *= 2
        }

        // A fresh Options object drops inJustDecodeBounds, so the second pass decodes real pixels
        // subsampled by scale.
        options = BitmapFactory.Options().apply {
            inSampleSize = scale
        }

        // The URI is reopened because the first pass consumed its stream, and the !! throws if the
        // image cannot be decoded.
        return resolver.openInputStream(uri).use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)!!
        }
    }

    /**
     * The levels run from least to most error recovery, and each maps to ZXing's L, M, Q or H in
     * encodeQrBitmap.
     */
    enum class ErrorCorrection {
        Low,
        Medium,
        Quartile,
        High
    }
}
