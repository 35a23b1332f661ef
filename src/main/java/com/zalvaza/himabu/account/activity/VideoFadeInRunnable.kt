/*
 * Sets the VideoView's alpha to 1, making it fully opaque at once.
 */
package com.zalvaza.himabu.account.activity

import android.widget.VideoView

internal class VideoFadeInRunnable(private val videoView: VideoView) : Runnable {
    override fun run() {
        videoView.alpha = 1f
    }
}
