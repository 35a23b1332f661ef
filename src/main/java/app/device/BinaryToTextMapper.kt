/*
 * Adapts QrCodeHelper.decodeBinary into an RxJava Function so that a Single of binary bitmaps can
 * be flatMapped into decoded text.
 */
package app.device

import com.google.zxing.BinaryBitmap
import io.reactivex.Single
import io.reactivex.functions.Function

internal object BinaryToTextMapper : Function<BinaryBitmap, Single<String>> {
    override fun apply(binary: BinaryBitmap): Single<String> {
        return QrCodeHelper.decodeBinary(binary)
    }
}
