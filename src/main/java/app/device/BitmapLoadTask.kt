/*
 * Loads the image behind a content URI as a power-of-two downsampled bitmap with a target of 500
 * pixels per side, packaged as a Callable.
 */
package app.device

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import java.util.concurrent.Callable

internal class BitmapLoadTask(private val resolver: ContentResolver, private val uri: Uri) :
    Callable<Bitmap> {
    override fun call(): Bitmap {
        return QrCodeHelper.loadSampledBitmap(resolver, uri, 500)
    }
}
