/*
 * Screen that plays a video given by URI and lets the user pick a trim range on a four-thumb
 * slider, serving as the presenter's TrimModel. The launch helper packs the inputs as intent
 * extras, which lazy properties read back, and setVideoPath hands the result path back and
 * finishes. onCreate prepares an ExoPlayer, and its first READY state (through
 * PlayerEventListener) sets up the slider and frame list, since both need the duration. Playback
 * and the progress marker stay in step: clearFrames starts both, startCompression stops both, and
 * seekTo always pauses first.
 */
package com.zalvaza.himabu.video.trim

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity

import io.apptik.widget.MultiSlider

import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ProgressDialog2
import jp.bralevio.android.utils.view.screenSize
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.lazyNone
import jp.bralevio.android.utils.view.onClick

class VideoTrimActivity : BaseActivity(), TrimModel {

    companion object {

        /**
         * Starts the screen for a result; a null watermark path is stored as an empty string, so
         * watermarkFilePath reads a non-null value for intents built here.
         */
        fun launch(
            activity: Activity,
            inputVideoUri: Uri,
            outputVideoPath: String,
            minDurationMillis: Int,
            maxDurationMillis: Int,
            shouldCompress: Boolean,
            watermarkFilePath: String?
        ) {
            activity.startActivityForResult(
                Intent(activity, VideoTrimActivity::class.java)
                    .putExtra("input_video_uri", inputVideoUri)
                    .putExtra("output_video_path", outputVideoPath)
                    .putExtra("watermark_file_path", watermarkFilePath ?: "")
                    .putExtra("min_duration_millis", minDurationMillis)
                    .putExtra("max_duration_millis", maxDurationMillis)
                    .putExtra("should_compress", shouldCompress),
                78
            )
        }

        /**
         * Reads the extra that returnResult sets when the screen finishes with a path.
         */
        fun getResultVideoPath(data: Intent): String? = data.getStringExtra("result_video_file_path")

    }

    val inputVideoUri: Uri by lazyNone { intent.getParcelableExtra<Uri>("input_video_uri") }

    override val outputVideoPath: String by lazyNone { intent.getStringExtra("output_video_path") }

    /**
     * Defaults of 1000 and 15000 ms apply only when the extra is absent.
     */
    override val minDurationMillis: Int by lazyNone { intent.getIntExtra("min_duration_millis", 1000) }

    override val maxDurationMillis: Int by lazyNone { intent.getIntExtra("max_duration_millis", 15000) }

    override val watermarkFilePath: String by lazyNone { intent.getStringExtra("watermark_file_path") }

    internal val shouldCompress: Boolean by lazyNone { intent.getBooleanExtra("should_compress", true) }

    private val progressDialogHolder: ProgressDialog2 by lazy(LoadingDialogInitializer(this))

    internal val presenter: TrimView by lazy(TrimPresenterInitializer(this))

    /**
     * Queries only the _data column for the input URI and reads it from the first row; use closes
     * the cursor, and a null cursor gives null.
     */
    override val videoPath: String?
        get() = contentResolver.query(inputVideoUri, Array(1) { "_data" }, null, null, null)?.use {
            val column = it.getColumnIndexOrThrow("_data")
            it.moveToFirst()
            return@use it.getString(column)
        }

    override fun loadFrames() {
        // Formats milliseconds as seconds with one decimal in the default locale, e.g. 12345
        // becomes "12.3".
        val duration = String.format("%.1f", presenter.currentPosition / 1e3f)
        val text = resources.getString(R.string.video_edit_trim_duration, duration)
        findViewById<TextView>(ViewIds.textTrimDuration).text = text
    }

    /**
     * Full media duration in ms, truncated to Int; PlayerEventListener passes it to
     * setupRangeSlider.
     */
    override val progress: Int
        get() = player.duration.toInt()

    override fun isCompressing(): Boolean =
        player.playWhenReady

    override fun showFrames() {
        progressDialogHolder.dismissDialog()
    }

    /**
     * Starts playback, first rewinding to the trim start when the position is at or before it or
     * at or past presenter.duration, e.g. start 2000, duration 8000: position 9000 rewinds to
     * 2000, position 5000 resumes in place.
     */
    override fun clearFrames() {
        val current = currentPosition
        val start = presenter.startTime
        if (current <= start || current >= presenter.duration) {
            seekTo(start)
        }
        player.playWhenReady = true
        updatePlayIcon(playing = true)
        startProgressAnimation()
    }

    /**
     * Kept so stopProgressAnimation can cancel it before a new one starts.
     */
    private var progressAnimator: ValueAnimator? = null

    internal var initialized = false

    /**
     * Pauses playback, shows the play icon and stops the marker; seekTo and onPause both go
     * through here.
     */
    override fun startCompression() {
        player.playWhenReady = false
        updatePlayIcon(playing = false)
        stopProgressAnimation()
    }

    /**
     * Every seek leaves the player paused, and the marker is then placed from the position read
     * right after the seek.
     */
    override fun seekTo(time: Int) {
        startCompression()
        player.seekTo(time.toLong())
        updateProgressMarker()
    }

    /**
     * Assigned in setupFrameRecycler; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoFrameAdapter: ItemAdapter

    override fun showFrame(bitmap: Bitmap) {
        // Builds a new list with the bitmap appended and assigns it, so each frame replaces the
        // whole item list.
        videoFrameAdapter.items = videoFrameAdapter.items + bitmap
    }

    /**
     * Shows the loading dialog with this message; showFrames dismisses it.
     */
    override fun setOutputPath(message: String) {
        progressDialogHolder.message = message
        progressDialogHolder.showDialog()
    }

    override fun setWatermarkPath(summary: String) {
        AlertDialog.Builder(this)
            .setMessage(summary)
            .setPositiveButton(R.string.common_got_it, null)
            .show()
    }

    /**
     * A null path finishes without calling setResult, so the caller sees the default canceled
     * result.
     */
    override fun setVideoPath(path: String?) {
        returnResult(path)
        finish()
    }

    private fun returnResult(path: String?) {
        if (path != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("result_video_file_path", path))
        }
    }

    /**
     * Screen width minus the padding on both sides, e.g. 1080 px with 32 px padding gives 1016 px.
     */
    private val trimWidth: Float
        get() = screenSize.x - resources.getDimensionPixelSize(R.dimen.video_edit_trim_layout_padding) * 2f

    private val player: SimpleExoPlayer by lazy(ExoPlayerInitializer(this))

    private val currentPosition: Int
        get() = player.currentPosition.toInt()

    override fun getMetadataRetriever(): MediaMetadataRetriever {
        return MediaMetadataRetriever().apply {
            setDataSource(this@VideoTrimActivity, inputVideoUri)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before initPlayer, which looks up its views.
        setContentView(R.layout.activity_video_trim)
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's codecs and resources; it must not be used after this.
        player.release()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback and the marker when the screen leaves the foreground.
        startCompression()
    }

    /**
     * Slider values are in ms from 0 to durationMillis; every thumb change goes to
     * presenter.setRange with its index, which matches the roles set below.
     */
    internal fun setupRangeSlider(durationMillis: Int) {

        val rangeBar = findViewById<MultiSlider>(ViewIds.rangeBar)
        rangeBar.setMin(0)
        rangeBar.setMax(durationMillis)
        rangeBar.setTrackDrawable(null)
        rangeBar.setOnThumbValueChangeListener(object : MultiSlider.OnThumbValueChangeListener {

            override fun onValueChanged(
                multiSlider: MultiSlider,
                thumb: MultiSlider.Thumb,
                thumbIndex: Int,
                value: Int
            ) {
                presenter.setRange(thumbIndex, value)
            }

        })

        // thumb 0 sits at the trim start
        // multislider 1.2 has no Thumb.setEnabled: an invisible thumb takes no touches there.
        rangeBar.getThumb(0).apply {
            setInvisibleThumb(true)
            setRange(null as Drawable?)
            setValue(presenter.startTime)
        }

        // thumb 3 sits at the end of the video
        rangeBar.getThumb(3).apply {
            setInvisibleThumb(true)
            setRange(this@VideoTrimActivity.getIcon(R.drawable.video_trim_range))
            setValue(durationMillis)
        }

        // thumb 1 is the start handle
        rangeBar.getThumb(1).run {
            setThumb(this@VideoTrimActivity.getIcon(R.drawable.video_trim_thumb))
            setThumbOffset(rangeBar.resources.getDimensionPixelSize(R.dimen.video_edit_trim_thumb_width) / 2)
            setRange(this@VideoTrimActivity.getIcon(R.drawable.video_trim_range))
            setValue(presenter.startTime)
        }

        // thumb 2 is the end handle, limited to the maximum duration
        rangeBar.getThumb(2).run {
            setThumb(this@VideoTrimActivity.getIcon(R.drawable.video_trim_thumb))
            setThumbOffset(rangeBar.resources.getDimensionPixelSize(R.dimen.video_edit_trim_thumb_width) / 2)
            setRange(null as Drawable?)
            // E.g. a 40000 ms video with a 15000 ms maximum puts the end handle at 15000, while a
            // 9000 ms video puts it at 9000.
            setValue(durationMillis.coerceAtMost(maxDurationMillis))
        }

    }

    /**
     * Each frame's width is trimWidth divided by presenter.endTime, e.g. 1016 px over 10 gives 101
     * px; the adapter is created and attached before presenter.showProgress is called.
     */
    internal fun setupFrameRecycler() {
        val range = presenter.endTime
        val recyclerWidth = trimWidth
        val frameWidth = (recyclerWidth / range).toInt()
        videoFrameAdapter = ItemAdapter({ FrameAdapter(frameWidth) })
        findViewById<RecyclerView>(ViewIds.recyclerVideoFrames).also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = videoFrameAdapter
        }
        presenter.showProgress()
    }

    /**
     * Rewinds to the trim start once the position reaches presenter.duration; otherwise it only
     * moves the marker.
     */
    internal fun restartIfEnded() {
        if (currentPosition >= presenter.duration) {
            seekTo(presenter.startTime)
        } else {
            updateProgressMarker()
        }
    }

    /**
     * Runs linearly from the current position to the full duration over exactly the remaining ms,
     * so the animated value follows playback time, e.g. at 3000 of 10000 it lasts 7000 ms.
     */
    private fun startProgressAnimation() {

        stopProgressAnimation()

        val from = currentPosition
        val to = progress
        val duration = to.toLong() - from

        progressAnimator = ValueAnimator.ofInt(from, to).also {
            it.duration = duration
            it.interpolator = LinearInterpolator()
            it.addUpdateListener(ProgressAnimationListener(this, to, from))
            it.start()
        }

    }

    private fun stopProgressAnimation() {

        // Clears any view animation on the marker as well as cancelling the value animator.
        findViewById<View>(ViewIds.viewProgress).clearAnimation()

        progressAnimator?.cancel()

    }

    private fun updateProgressMarker() {
        findViewById<View>(ViewIds.viewProgress).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Scales the position by trimWidth over the duration, e.g. 2500 of 10000 ms across
            // 1016 px gives a 254 px margin.
            marginStart = (currentPosition * (trimWidth / progress)).toInt()
        }
    }

    private fun initPlayer() {

        // The surface and both listeners are attached before prepare is called, so the first READY
        // state and size change reach them.
        player.setVideoSurfaceView(findViewById<SurfaceView>(ViewIds.videoView))
        player.addListener(PlayerEventListener(this))
        player.addVideoListener(VideoSizeListener(this))

        DefaultDataSourceFactory(this, Util.getUserAgent(this, packageName)).let { factory ->
            ProgressiveMediaSource.Factory(factory).createMediaSource(inputVideoUri)
        }
            .also { player.prepare(it) }

        findViewById<TextView>(ViewIds.buttonCancel).onClick { presenter.pause() }

    }

    /**
     * Fits the surface to the video's shape: a portrait video fills the layout height, anything
     * else fills its width. E.g. in a 1080x1200 layout, 720x1280 gives 675x1200 and 1920x1080
     * gives 1080x607.
     */
    internal fun updateVideoSize(vw: Int, vh: Int) {

        val videoView = findViewById<SurfaceView>(ViewIds.videoView)

        val sw: Int
        val sh: Int

        val params = videoView.layoutParams
        val ratio = vh / vw.toFloat()

        val layoutWidth = findViewById<FrameLayout>(ViewIds.layoutVideo).width
        val layoutHeight = findViewById<FrameLayout>(ViewIds.layoutVideo).height

        if (vh > vw) {
            sw = (layoutHeight / ratio).toInt()
            sh = layoutHeight
        } else {
            sw = layoutWidth
            sh = (layoutWidth * ratio).toInt()
        }

        params.width = sw
        params.height = sh
        videoView.layoutParams = params

    }

    internal fun updatePlayIcon(playing: Boolean) {
        // Shows pause while playing and play while paused, both with the same color resource.
        val drawable = if (playing) {
            this.getIcon(R.drawable.ic_video_pause, R.color.ic_1_on_dark)
        } else {
            this.getIcon(R.drawable.ic_video_play, R.color.ic_1_on_dark)
        }
        findViewById<ImageView>(ViewIds.buttonControl).setImageDrawable(drawable)
    }

}
