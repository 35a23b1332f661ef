package com.zalvaza.himabu.video.trim

import com.google.android.exoplayer2.aa
import com.google.android.exoplayer2.y

/**
 * Each invoke passes the activity to y.a and returns that result as is.
 */
internal class ExoPlayerInitializer(private val activity: VideoTrimActivity) : () -> aa {

    override fun invoke(): aa = y.a(activity)
}
