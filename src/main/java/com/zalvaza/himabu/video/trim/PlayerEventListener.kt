/*
 * Drives one-time setup of the trim screen from the player's state changes. The first time the
 * player reports STATE_READY, the media duration is known, so it builds the slider and frame list,
 * wires the control and finish buttons to the presenter, and seeks to the presenter's start time.
 * The activity's initialized flag stops this from running again. When playback ends, it seeks back
 * to the start time.
 */
package com.zalvaza.himabu.video.trim

import android.widget.ImageView
import android.widget.TextView

import com.google.android.exoplayer2.Player
import com.zalvaza.himabu.ViewIds

import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick

class PlayerEventListener(private val activity: VideoTrimActivity) : Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when (playbackState) {

            Player.STATE_READY -> {

                // STATE_READY also fires after later seeks and buffering, including the seek at
                // the end of this block, so the flag keeps setup to one run.
                if (!activity.initialized) {
                    activity.initialized = true

                    val duration = activity.progress
                    activity.setupRangeSlider(duration)
                    activity.setupFrameRecycler()
                    activity.loadFrames()
                    activity.updatePlayIcon(playing = false)
                    activity.findViewById<ImageView>(ViewIds.buttonControl).onClick {
                        activity.presenter.play()
                    }
                    activity.findViewById<TextView>(ViewIds.buttonFinish).onThrottledClick {
                        activity.presenter.setControlsEnabled(activity.shouldCompress, activity.watermarkFilePath.length > 0)
                    }

                    activity.seekTo(activity.presenter.startTime)

                }

            }

            Player.STATE_ENDED -> {

                activity.seekTo(activity.presenter.startTime)

            }

        }

    }

}
