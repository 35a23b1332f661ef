/*
 * Decodes one QR code from a prepared binary bitmap with a fresh ZXing reader on each call;
 * ZXing's exceptions, such as no code found, propagate out of call.
 */
package app.device

import com.google.zxing.BinaryBitmap
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.Callable

internal class BinaryDecodeTask(private val binary: BinaryBitmap) : Callable<String> {
    override fun call(): String {
        val reader = QRCodeReader()
        return reader.decode(binary).text
    }
}
