/*
 * Loads the image at url as a Bitmap through GlideHelper, blocking the calling thread on get()
 * until Glide finishes or throws.
 */
package com.zalvaza.himabu.util

import android.content.Context
import android.graphics.Bitmap
import com.zalvaza.himabu.GlideHelper
import java.util.concurrent.Callable

internal class BitmapLoader(private val context: Context, private val url: String) : Callable<Bitmap> {

    override fun call(): Bitmap {
        return GlideHelper.with(context)
            .asBitmap()
            .load(url)
            .submit()
            .get()
    }
}
