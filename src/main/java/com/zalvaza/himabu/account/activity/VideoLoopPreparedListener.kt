/*
 * Once the video is prepared, sets the player to loop and starts playback on the view, so the clip
 * repeats continuously.
 */
package com.zalvaza.himabu.account.activity

import android.media.MediaPlayer
import android.widget.VideoView

internal class VideoLoopPreparedListener(private val videoView: VideoView) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = true
        videoView.start()
    }
}
