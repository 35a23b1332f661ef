/*
 * Reads output_video_path from the intent, and returns null when the extra is missing.
 */
package com.zalvaza.himabu.video.trim

internal class OutputPathInitializer(private val activity: VideoTrimActivity)
    : () -> String? {

    override fun invoke() : String? {
        return activity.intent.getStringExtra("output_video_path")
    }
}
