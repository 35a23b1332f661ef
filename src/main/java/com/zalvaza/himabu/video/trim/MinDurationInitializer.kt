/*
 * Reads min_duration_millis from the intent, and returns 3000 when the extra is missing.
 */
package com.zalvaza.himabu.video.trim

internal class MinDurationInitializer(private val activity: VideoTrimActivity)
    : () -> Int {

    override fun invoke() : Int {
        return activity.intent.getIntExtra("min_duration_millis", 3000)
    }
}
