/*
 * Works as an Rx map step that turns a code string into a QR bitmap through QrCodeHelper, always
 * with the fixed arguments 400, black, transparent and medium error correction.
 */
package com.zalvaza.himabu.qr

import android.graphics.Bitmap
import android.graphics.Color
import app.device.QrCodeHelper
import app.device.QrCodeHelper.ErrorCorrection
import io.reactivex.functions.Function

object QrCodeMapper : Function<String, Bitmap> {
    override fun apply(it: String): Bitmap {
        // If the helper returns null, the !! throws, and RxJava passes that exception from map to
        // the subscriber's error callback.
        return QrCodeHelper.encodeQrBitmap(
            it,
            400,
            Color.BLACK,
            Color.TRANSPARENT,
            ErrorCorrection.Medium
        )!!
    }
}
