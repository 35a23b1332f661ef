/*
 * An RxJava error consumer that passes a failed video-duration lookup, with its path, to
 * LogSettings.d.
 */
package com.zalvaza.himabu.util

import app.device.LogSettings
import io.reactivex.functions.Consumer

internal class DurationErrorLogger(private val videoPath: String) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        LogSettings.d(VideoCache, "Failed to get video duration from $videoPath $t")
    }
}
