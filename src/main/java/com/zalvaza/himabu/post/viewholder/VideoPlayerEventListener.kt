/*
 * Relays ExoPlayer events to a VideoPlayableHolder. When the player is ready but paused, it saves
 * the playback position under the post's id. When playback ends, it removes that saved position.
 * After every state change it refreshes the holder's views, and it hides the thumbnail once the
 * first frame renders.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.Surface
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener

class VideoPlayerEventListener constructor(
        private val holder: VideoPlayableHolder
) : Player.EventListener, AnalyticsListener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // With no post bound, there is no id to save under and no views are refreshed.
        val post = holder.post ?: return
        val postId = post.id
        val shouldSave = playbackState == Player.STATE_READY && !playWhenReady
        val shouldRemove = playbackState == Player.STATE_ENDED
        if (shouldSave) {
            // A missing player stores position 0.
            holder.videoPlayback.putPosition(postId, holder.player?.currentPosition ?: 0)
        } else if (shouldRemove) {
            holder.videoPlayback.removePosition(postId)
        }
        holder.updateViews()
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        holder.thumbnailView.visibility = View.GONE
    }
}
