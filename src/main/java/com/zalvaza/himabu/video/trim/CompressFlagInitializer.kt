/*
 * Reads the should_compress intent extra, and returns false when it is absent.
 */
package com.zalvaza.himabu.video.trim

internal class CompressFlagInitializer(private val activity: VideoTrimActivity)
    : () -> Boolean {

    override fun invoke() : Boolean {
        return activity.intent.getBooleanExtra("should_compress", false)
    }
}
