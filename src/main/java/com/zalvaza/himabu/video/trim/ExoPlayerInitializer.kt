package com.zalvaza.himabu.video.trim

import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Each invoke builds a new player for the activity.
 */
internal class ExoPlayerInitializer(private val activity: VideoTrimActivity) : () -> SimpleExoPlayer {

    override fun invoke(): SimpleExoPlayer = SimpleExoPlayer.Builder(activity).build()
}
