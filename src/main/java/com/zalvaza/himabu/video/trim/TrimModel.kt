/*
 * Declares what the trim screen's host provides: source, watermark and output paths; seeking and
 * progress; loading, showing and clearing frames; compression and whether it is running; minimum
 * and maximum durations; string lookup; and error dialogs through ErrorDialogHost. The two
 * getString overloads follow the plain and formatted forms of Android's resource lookup.
 */
package com.zalvaza.himabu.video.trim

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.zalvaza.himabu.base.ErrorDialogHost

/**
 * Implementers also act as an ErrorDialogHost. Only videoPath is nullable; watermarkFilePath and
 * outputVideoPath are non-null.
 */
interface TrimModel : ErrorDialogHost {

    val videoPath: String?

    fun setVideoPath(path: String?)

    fun setWatermarkPath(path: String)

    fun setOutputPath(path: String)

    fun startCompression()

    fun seekTo(value: Int)

    val progress: Int

    fun getMetadataRetriever(): MediaMetadataRetriever

    val maxDurationMillis: Int

    fun loadFrames()

    fun showFrame(frame: Bitmap)

    fun showFrames()

    fun clearFrames()

    val minDurationMillis: Int

    val watermarkFilePath: String

    fun isCompressing(): Boolean

    val outputVideoPath: String

    fun getString(resId: Int): String

    fun getString(resId: Int, vararg formatArgs: Any): String
}
