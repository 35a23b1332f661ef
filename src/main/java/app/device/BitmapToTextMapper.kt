/*
 * Adapts QrCodeHelper.decodeBitmap into an RxJava Function so that a Single of bitmaps can be
 * flatMapped into decoded text.
 */
package app.device

import android.graphics.Bitmap
import io.reactivex.Single
import io.reactivex.functions.Function

internal object BitmapToTextMapper : Function<Bitmap, Single<String>> {
    override fun apply(bitmap: Bitmap): Single<String> {
        return QrCodeHelper.decodeBitmap(bitmap)
    }
}
