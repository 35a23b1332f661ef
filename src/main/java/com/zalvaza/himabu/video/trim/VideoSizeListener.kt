/*
 * Passes every video size the player reports to the activity so the surface view can be resized.
 */
package com.zalvaza.himabu.video.trim

import com.google.android.exoplayer2.video.VideoListener

class VideoSizeListener(private val activity: VideoTrimActivity) : VideoListener {

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // Rotation and pixel aspect ratio are ignored; only the decoded width and height are used.
        activity.updateVideoSize(width, height)
    }

}
