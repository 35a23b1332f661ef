/*
 * Base for post holders that play a video inline. It owns at most one lazily created ExoPlayer and
 * plays or pauses it as an optional stream of post ids emits. When the emitted id matches the
 * bound post's id and the controller allows resuming, the subclass's preparePlayback picks a url
 * and calls playVideo; any other id pauses the player. The mute flag lives in the
 * PlaybackController, so toggleMute and focus changes both apply it to the player again. ON_STOP
 * releases the player, and ON_DESTROY ends the subscriptions.
 */
package com.zalvaza.himabu.post.viewholder

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.util.isMuted
import com.zalvaza.himabu.util.setMuted
import com.zalvaza.himabu.video.PlaybackController
import com.zalvaza.himabu.video.isEnabled
import com.zalvaza.himabu.video.isResumeAllowed
import com.zalvaza.himabu.video.setEnabled
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.getIcon
import kotlinx.android.extensions.LayoutContainer

abstract class VideoPlayableHolder(
        private val context: Context,
        internal val videoPlayback: PlaybackController,
        private val videoDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory,
        positionSource: io.reactivex.Observable<Long>?) : LayoutContainer, LifecycleObserver {


    /**
     * Holds the position and focus subscriptions; they are disposed only in destroy, not on
     * detach.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val muteDrawable = context.getIcon(R.drawable.ic_speaker_mute, R.color.ic_1_on_dark)
    private val speakerDrawable = context.getIcon(R.drawable.ic_speaker, R.color.ic_1_on_dark)

    /**
     * Without a source, nothing is subscribed and the mute and overlay clicks are never wired.
     */
    private val hasPositionSource: Boolean = positionSource != null
    /**
     * A single listener instance, added to each player that is created and removed again in
     * releasePlayer.
     */
    private val playerListener = VideoPlayerEventListener(this)

    /**
     * Null until the first playVideo call, and null again after releasePlayer.
     */
    internal var player: SimpleExoPlayer? = null
    private var currentPost: Post? = null
    /**
     * The url currently prepared; it is cleared on release so that the next playVideo prepares
     * again, even for the same url.
     */
    private var currentUrl: String = ""

    init {
        if (hasPositionSource) {
            disposables.add(positionSource!!.subscribe(::handlePosition))
            disposables.add(videoPlayback.focusChanges.subscribe {
                player?.setMuted(videoPlayback.isEnabled())
                updateViews()
            })
        }
    }

    protected fun getPost(): Post? = currentPost

    protected fun setPost(post: Post?) {
        currentPost = post
    }

    /** The bound post, for the player listener. */
    internal val post: Post? get() = currentPost

    /** The holder's inflated view, to add to a parent. */
    val container: View get() = checkNotNull(containerView)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() = disposables.dispose()

    /**
     * Releases the player before the subclass hook runs, so onDetached sees player already null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun detach() {
        releasePlayer()
        onDetached()
    }

    protected open fun updateControls() {}

    protected open fun onDetached() {}

    /**
     * Subclasses call this from their own init, because the abstract views are still unassigned
     * while this base constructor runs.
     */
    protected fun setupClickListeners() {
        if (hasPositionSource) {
            soundIcon.onClick { toggleMute() }
            playOverlay.onClick { openVideo() }
        }
    }

    protected abstract val soundIcon: ImageView

    protected abstract val playIcon: View

    protected abstract val playOverlay: View

    protected abstract val videoPlayerView: PlayerView

    internal abstract val thumbnailView: View

    protected abstract fun preparePlayback()

    protected abstract fun openVideo()

    /**
     * For example, with no player or with playWhenReady false, isPlaying is false, so the
     * thumbnail and play icon are shown and the player view is hidden.
     */
    internal fun updateViews() {
        // playback state 3: ready
        val isPlaying = player?.playWhenReady ?: false && player?.getPlaybackState() == 3
        val isMuted = player?.isMuted() ?: false
        if (!isPlaying) {
            thumbnailView.visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE keeps the player view's space in the layout.
        videoPlayerView.visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
        soundIcon.visibility = if (isPlaying) View.VISIBLE else View.GONE
        soundIcon.setImageDrawable(
                if (isMuted) muteDrawable else speakerDrawable
        )
        playIcon.visibility = if (isPlaying) View.GONE else View.VISIBLE
        updateControls()
    }

    /**
     * For example, an emission of 42 with bound post id 42 and resume allowed prepares playback;
     * an emission of 41, or no bound post, pauses the player.
     */
    private fun handlePosition(position: Long) {
        if (position == currentPost?.id && videoPlayback.isResumeAllowed()) {
            preparePlayback()
        } else {
            pausePlayer()
        }
    }

    protected fun playVideo(videoUrl: String) {
        val videoPlayer = getOrCreatePlayer()
        // Preparing again only when the url changes lets repeated calls simply resume playback; a
        // new url seeks to the position the controller saved for the post, or to 0.
        if (currentUrl != videoUrl) {
            currentUrl = videoUrl
            val parsed = Uri.parse(videoUrl)
            val mediaSource = com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(videoDataSourceFactory).createMediaSource(parsed)
            videoPlayer.prepare(mediaSource)
            videoPlayer.seekTo(if (currentPost != null) videoPlayback.getPosition(currentPost!!.id) else 0)
        }
        videoPlayer.setMuted(videoPlayback.isEnabled())
        videoPlayer.playWhenReady = true
    }

    private fun pausePlayer() {
        player?.playWhenReady = false
    }

    private fun getOrCreatePlayer(): SimpleExoPlayer {
        var videoPlayer = player
        // Created once and attached to the view; the listener is registered as both the event
        // listener and the analytics listener.
        if (videoPlayer == null) {
            videoPlayer = ExoPlayerFactory.newSimpleInstance(context)
            videoPlayer.addListener(playerListener as Player.EventListener)
            videoPlayer.addAnalyticsListener(playerListener as com.google.android.exoplayer2.analytics.AnalyticsListener)
            videoPlayer.repeatMode = 1
            videoPlayerView.player = videoPlayer
            player = videoPlayer
        }
        return videoPlayer
    }

    internal fun toggleMute() {
        videoPlayback.setEnabled(!videoPlayback.isEnabled())
        player?.setMuted(videoPlayback.isEnabled())
        updateViews()
    }

    private fun releasePlayer() {
        currentUrl = ""
        pausePlayer()
        player?.apply {
            removeListener(playerListener as Player.EventListener)
            removeAnalyticsListener(playerListener as com.google.android.exoplayer2.analytics.AnalyticsListener)
            release()
        }
        videoPlayerView.player = null
        player = null
    }
}
