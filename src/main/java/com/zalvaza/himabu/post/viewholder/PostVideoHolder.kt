/*
 * Plays a post's first video inline through the shared playback base, with an uploading
 * placeholder laid over it until that video is completed. bind stores the post, loads the
 * thumbnail and calls updateViews, and the last step of updateViews, updateControls, shows or
 * hides the placeholder. Tapping the overlay opens the full player only for a completed video.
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
import kotlinx.android.synthetic.main.item_post_video.*

/**
 * Holder for a post's uploaded video.
 */
class PostVideoHolder(
        context: Context,
        private val navigator: Navigator,
        videoPlayback: PlaybackController,
        videoDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory,
        positionSource: io.reactivex.Observable<Long>?
) : VideoPlayableHolder(context, videoPlayback, videoDataSourceFactory, positionSource) {

    private val placeholder: EmptyMediaHolder = EmptyMediaHolder(context)
    // Declared before the view references below, since the synthetic view lookups search inside
    // this container.
    override val containerView: ViewGroup = View.inflate(context, R.layout.item_post_video, null) as ViewGroup

    // View references
    override val soundIcon: ImageView = imageMute
    override val playIcon: View = imagePlay
    override val thumbnailView: View = imageThumbnail
    override val videoPlayerView: PlayerView = playerView
    override val playOverlay: View = viewPlay

    // Click listeners are wired here and not in the base init, because the overridden views are
    // only assigned after the base constructor has run.
    init {
        setupClickListeners()
        containerView.addView(placeholder.view)
        placeholder.bindEmpty(
                R.string.post_media_placeholder_video_uploading,
                R.string.post_media_placeholder_video_uploading_message,
                R.drawable.ic_video_camera
        )
    }

    fun bind(post: Post) {
        setPost(post)

        // show the thumbnail
        imageThumbnail.loadImageFromUrl(getFirstVideo()?.thumbnailUrl ?: "")

        // update states
        updateViews()
    }

    private fun getFirstVideo() = getPost()?.videos?.firstOrNull()


    override fun openVideo() {
        // check if the video is already completed
        if (getFirstVideo()?.completed == true) {
            navigator.openVideoPlayer(getFirstVideo()!!.videoUrl ?: "", getPost()!!.id)
        }
    }

    // With no post or no video the placeholder is hidden; it shows only for a first video that is
    // explicitly not completed.
    override fun updateControls() {
        placeholder.view.visibility =
                if (getFirstVideo()?.completed == false) View.VISIBLE else View.GONE
    }

    override fun preparePlayback() {
        playVideo(getFirstVideo()?.videoUrl ?: "")
    }
}
