/*
 * Converts an Android bitmap into a ZXing binary bitmap for decoding by copying every ARGB pixel
 * into one array, deriving luminance and binarising it with HybridBinarizer.
 */
package app.device

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Callable

internal class BitmapToBinaryTask(private val bitmap: Bitmap) : Callable<BinaryBitmap> {
    override fun call(): BinaryBitmap {
        val values = IntArray(bitmap.getWidth() * bitmap.getHeight())
        // The stride equals the width, so row y starts at index y * width, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(values, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight())
        val source: RGBLuminanceSource = RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), values)
        return BinaryBitmap(HybridBinarizer(source))
    }
}
