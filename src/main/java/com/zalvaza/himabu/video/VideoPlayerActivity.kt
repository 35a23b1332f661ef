/*
 * Plays one video from either a direct URL or a YouTube id, and can shrink into
 * picture-in-picture. The intent's Args pass through handleIntent and setArgs. When they change,
 * resolveVideoSource fetches a YouTube link on an io thread or takes the URL directly. loadVideo
 * then lazily builds the single ExoPlayer, prepares the media and seeks to the position
 * VideoPlayback holds for the post. While open, the activity marks VideoPlayback as suppressed so
 * other videos stay paused. onDestroy releases the player, drops the saved position and lifts the
 * suppression.
 */
package com.zalvaza.himabu.video

import android.annotation.TargetApi
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Rational
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.getArgs
import com.zalvaza.himabu.util.putArgs
import com.zalvaza.himabu.youtube.YoutubeRepository
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.setLeftIcon
import org.koin.android.ext.android.inject

/**
 * Popup video player that can be shrunk into picture-in-picture mode when
 * playing video media
 */
class VideoPlayerActivity : BaseActivity() {
    /**
     * Null until initializePlayer runs on the first loadVideo, and released in onDestroy. Until
     * then getPipAspectRatio yields null.
     */
    internal var player: SimpleExoPlayer? = null

    private val videoDataSourceFactory by inject<DataSource.Factory>()
    internal val videoPlayback by inject<VideoPlayback>()
    private val youtube by inject<YoutubeRepository>()

    /**
     * URL last prepared on the player. Because it starts empty, the first non-empty URL always
     * prepares, while a repeated URL only resumes playback.
     */
    private var currentUrl: String = ""
    /**
     * The default has no video. Any Args that passes handleIntent has a non-empty field, so it
     * always differs from this and triggers resolveVideoSource.
     */
    internal var args: Args = Args()

    private val isPictureInPictureModeSupported by lazy { PictureInPictureSupportCheck(this).isPictureInPictureSupported() }
    /**
     * A single instance is kept so onDestroy can remove exactly the listener that initializePlayer
     * added.
     */
    private val playerListener = VideoPlayerListener(this)

    override val isPortraitOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // setup buttons
        findViewById<ImageView>(ViewIds.buttonShrink).apply {
            visibility = if (isPictureInPictureModeSupported) View.VISIBLE else View.GONE
            onClick { enterPictureInPicture() }
        }

        findViewById<ImageView>(ViewIds.buttonClose).apply {
            onClick { finish() }
        }

        findViewById<TextView>(ViewIds.buttonYoutube).apply {
            // handleIntent has not run yet, so args is still the default and this hides the
            // button; setArgs later shows it via updateControls.
            visibility = if (args.hasYoutube) View.VISIBLE else View.GONE
            setLeftIcon(R.drawable.ic_youtube_round, R.color.ic_1_on_dark)
            onClick { openInYoutube() }
        }

        // setup listeners
        findViewById<PlayerView>(ViewIds.videoPlayerView).apply {
            setControllerVisibilityListener(PlayerControlListener(this@VideoPlayerActivity))
        }

        // suppress auto resume of other videos while this player is open
        videoPlayback.setPlaybackSuppressed(true)

        // Runs after the views and the suppression flag are set up. An intent without a video
        // finishes the activity at once.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // The listener is detached and playback stopped before release, so it gets no further
        // player events.
        player?.apply {
            removeListener(playerListener)
            playWhenReady = false
            release()
        }

        // Dropping the position means reopening the same post later seeks to 0 unless a new
        // position is stored.
        videoPlayback.removePosition(args.postId)
        videoPlayback.setPlaybackSuppressed(false)

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        // A new intent goes through the same validation as the first one, so one without a video
        // closes the player.
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A null Args, or one with neither a YouTube id nor a URL, closes the player.
        val args: Args? = intent?.getArgs()

        if (args?.hasVideo == true) {
            setArgs(args)
        } else {
            finish()
        }
    }

    private fun setArgs(args: Args) {
        // Data-class equality covers postId, youtubeVideoId and videoUrl only. Re-delivering the
        // same values skips reloading the source but still refreshes the controls.
        if (args != this.args) {
            this.args = args

            resolveVideoSource()
        }

        updateControls()
    }

    private fun resolveVideoSource() {
        if (args.hasYoutube) {
            // The link is fetched on the io scheduler and delivered on the main thread, where the
            // player is used. A failed fetch is swallowed, so the previous video, or none, stays
            // shown.
            addDisposable(
                youtube.fetchYoutubeLink(args.youtubeVideoId, true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ source ->
                        loadVideo(source)
                    }, IgnoreErrorConsumer)
            )
        } else {
            loadVideo(args.videoUrl)
        }
    }

    private fun loadVideo(url: String) {
        val postId = args.postId
        // Obtained before the URL check so that a repeated URL still has a player to resume.
        val player = initializePlayer()

        // For example, switching from post A's URL to post B's prepares the new source and seeks
        // to B's stored position, which is 0 if none was put.
        if (currentUrl != url) {
            currentUrl = url

            val media = Uri.parse(url).let { uri ->
                ProgressiveMediaSource.Factory(videoDataSourceFactory).createMediaSource(uri)
            }

            player.prepare(media)
            player.seekTo(videoPlayback.getPosition(postId))
        }

        player.playWhenReady = true
    }

    private fun initializePlayer(): SimpleExoPlayer {
        // Reuses the existing player. Otherwise it builds one, attaches the shared listener and
        // the view, and stores it in the field through also.
        return player ?: SimpleExoPlayer.Builder(this).build().apply {
            addListener(playerListener)

            findViewById<PlayerView>(ViewIds.videoPlayerView).setPlayer(this)

            // In ExoPlayer 1 is the repeat-one mode, so the current video loops.
            repeatMode = 1
        }.also {
            player = it
        }
    }

    /**
     * Update controls visibility flag:
     *
     * - Show control buttons only if player controls are visible and not hidden for PiP;
     *   the shrink button also needs PiP support.
     * - Show YouTube button only if controls are visible and a YouTube video id exists.
     *
     * @param hideForPip should hide all controls for PiP
     */
    internal fun updateControls(hideForPip: Boolean = false) {
        val controllerVisible = findViewById<PlayerView>(ViewIds.videoPlayerView).isControllerVisible

        // disable player controls while in PiP
        findViewById<PlayerView>(ViewIds.videoPlayerView).apply {
            // Disabling the controller keeps player controls out of the picture-in-picture window.
            setUseController(!hideForPip)
        }

        // display controls if player controls visible
        val visible = !hideForPip && controllerVisible

        // overlay view
        findViewById<TextView>(ViewIds.viewButtons)
            .visibility = if (visible) View.VISIBLE else View.GONE

        // close button
        findViewById<ImageView>(ViewIds.buttonClose)
            .visibility = if (visible) View.VISIBLE else View.GONE

        // shrink button
        findViewById<ImageView>(ViewIds.buttonShrink)
            .visibility = if (visible && isPictureInPictureModeSupported) View.VISIBLE else View.GONE

        // YouTube button
        findViewById<TextView>(ViewIds.buttonYoutube)
            .visibility = if (visible && args.hasYoutube) View.VISIBLE else View.GONE
    }

    /**
     * PiP entry point for the activity
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun enterPictureInPicture() {
        // A throttled tap returns before any control or mode change.
        if (throttle.isThrottled()) {
            return
        }

        // Controls are hidden before entering picture-in-picture so the small window shows only
        // the video.
        updateControls(true)
        // The ratio is set only when a video format is known. For example, 1920x1080 gives
        // Rational(1920, 1080); otherwise the builder keeps its default.
        PictureInPictureParams.Builder().also { builder ->

            // set video dimension ratio
            getPipAspectRatio()?.apply(builder::setAspectRatio)
        }.build().let(::enterPictureInPictureMode)
    }

    /**
     * Launch ACTION_VIEW intent to open youtube
     */
    private fun openInYoutube() {
        val uri = Uri.parse("https://m.youtube.com/watch?v=${args.youtubeVideoId}")
        Intent(Intent.ACTION_VIEW, uri).apply(::startActivity)
    }

    /**
     * Get the aspect ratio of current video
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun getPipAspectRatio(): Rational? {
        // Null when no player exists yet or it has no video format.
        return player?.videoFormat?.let { format ->
            Rational(format.width, format.height)
        }
    }

    /**
     * Parcelable payload carried in the intent. writeToParcel and createFromParcel must keep the
     * same field order: long, string, string.
     */
    internal data class Args(
        val postId: Long = 0,
        val youtubeVideoId: String = "",
        val videoUrl: String = ""
    ) : Parcelable {
        /**
         * Body properties are computed once at construction and do not take part in equals.
         */
        val hasYoutube: Boolean = youtubeVideoId.isNotEmpty()
        /**
         * Args() with both strings empty gives hasVideo false, which handleIntent treats as a
         * reason to finish.
         */
        val hasVideo: Boolean = hasYoutube || videoUrl.isNotEmpty()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeLong(postId)
                writeString(youtubeVideoId)
                writeString(videoUrl)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Args> {
            /**
             * The non-null assertions hold for parcels made by writeToParcel, which only writes
             * the non-null String fields.
             */
            override fun createFromParcel(source: Parcel): Args = Args(
                source.readLong(),
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
    }

    companion object IntentFactory {
        /**
         * Each factory fills only one source field and leaves the other empty. That choice drives
         * hasYoutube and so the path resolveVideoSource takes.
         */
        fun createVideoIntent(context: Context, videoUrl: String, postId: Long): Intent {
            return Intent(context, VideoPlayerActivity::class.java).putArgs(Args(
                postId = postId, videoUrl = videoUrl
            ))
        }

        fun createYoutubeIntent(context: Context, videoId: String, postId: Long): Intent {
            return Intent(context, VideoPlayerActivity::class.java).putArgs(Args(
                postId = postId, youtubeVideoId = videoId
            ))
        }
    }
}
