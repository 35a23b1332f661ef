/*
 * Plays a YouTube link found in a post's text inline, through the shared playback base. bind
 * derives the video id and title from the text, clears the cached stream url and loads a
 * thumbnail. When the base asks for playback, the stream url is fetched once off the main thread,
 * played, and then reused. Detaching cancels a pending fetch.
 */
package com.zalvaza.himabu.post.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.video.PlaybackController
import com.zalvaza.himabu.youtube.YoutubeRepository
import kotlinx.android.synthetic.main.item_post_youtube.*
import app.ui.shape.SelectorDrawable

class PostYoutubeHolder(
        context: Context,
        private val navigator: Navigator,
        videoPlayback: PlaybackController,
        videoDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory,
        positionSource: io.reactivex.Observable<Long>?,
        private val youtube: YoutubeRepository
) : VideoPlayableHolder(context, videoPlayback, videoDataSourceFactory, positionSource) {

    // Filled by the first successful fetch and reused afterwards. bind clears it.
    private var videoUrl: String = ""
    /**
     * Taken from the last short link in the text; when no link is found, extractShortUrlId is
     * given an empty string.
     */
    private var videoId: String = ""
    /**
     * The pending url fetch, replaced on each new fetch and cleared on detach.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    override val containerView: ViewGroup = View.inflate(context, R.layout.item_post_youtube, null) as ViewGroup

    // View references
    override val soundIcon: ImageView = imageMute
    override val playIcon: View = imagePlay
    override val thumbnailView: View = imageThumbnail
    override val videoPlayerView: PlayerView = playerView
    override val playOverlay: View = viewPlay

    init {
        setupClickListeners()
        viewBorder.background = SelectorDrawable(context.resources,
                R.color.transparent,
                R.color.border,
                strokeWidthDp = 1f,
                cornerRadiusDp = 8f
        )
    }


    fun bind(post: Post) {
        val title = youtube.extractTextUrl(post.text.orEmpty())
        val link = youtube.findLastShortUrl(post.text)
        this.videoId = youtube.extractShortUrlId(link ?: "")
        // Reset so that a reused holder fetches for the new post instead of playing the previous
        // post's stream.
        this.videoUrl = ""
        setPost(post)

        textYoutubeTitle.text = title ?: "www.youtube.com"

        imageThumbnail.loadImageFromUrl(
                youtube.buildThumbnailUrl(videoId, true),
                R.drawable.img_placeholder_youtube
        )

        updateViews()
    }


    override fun openVideo() {
        navigator.openVideoPlayerAlt(videoId, getPost()!!.id)
    }

    /**
     * Runs after the base has released the player; disposing here stops a late fetch result from
     * calling playVideo, which would create a new player.
     */
    override fun onDetached() {
        disposable?.dispose()
        disposable = null
    }

    override fun preparePlayback() {
        if (videoUrl.isNullOrEmpty()) {
            // resolve the playable url once, then play it
            disposable?.dispose()
            // Errors are ignored and leave videoUrl empty, so the next preparePlayback tries the
            // fetch again.
            disposable = youtube.fetchYoutubeLink(videoId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ url ->
                        videoUrl = url
                        playVideo(videoUrl)
                    }, { })
        } else {
            playVideo(videoUrl)
        }
    }
}
