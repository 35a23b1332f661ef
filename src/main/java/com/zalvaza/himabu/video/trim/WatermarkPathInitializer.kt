/*
 * Reads watermark_file_path from the intent, and returns null when the extra is missing.
 */
package com.zalvaza.himabu.video.trim

internal class WatermarkPathInitializer(private val activity: VideoTrimActivity)
    : () -> String? {

    override fun invoke() : String? {
        return activity.intent.getStringExtra("watermark_file_path")
    }
}
