/*
 * Shows a post's attached images as square thumbnails, three per row, inside a ConstraintLayout
 * that is rebuilt on every bind. bind turns the post's attachment fields into Image items. It then
 * either adds and lays them out at once or, when the device is offline with less-data mode on,
 * waits on a cache check of the first thumbnail and otherwise shows a tap-to-load placeholder.
 * displayImages adds the ImageViews first and only then calls layoutImages, because the
 * ConstraintSet clones the container's current children before adding constraints.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.ignoreResult
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.viewholder.EmptyMediaHolder
import com.zalvaza.himabu.util.isImageCached
import com.zalvaza.himabu.util.loadImageFromUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onThrottledClick
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class PostMediaLayout(context: Context) : FrameLayout(context), KoinComponent {
    /**
     * Injected lazily through Koin; read only in bind, for the less-data setting and the network
     * state.
     */
    private val prefs: AppPreferences by inject()
    private val device: DeviceInfo by inject()

    /**
     * Holds the image views; its children and constraints are cleared and rebuilt on each bind.
     */
    private val container = ConstraintLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private val placeholderHolder = EmptyMediaHolder(context)

    /**
     * The placeholder is added after the container, so the FrameLayout draws it on top when it is
     * visible.
     */
    init {
        addView(container)
        addView(placeholderHolder.view)

        // Text and icon are set once here; bind only changes the placeholder's visibility.
        placeholderHolder.bindEmpty(
            R.string.post_media_placeholder_less_data,
            R.string.post_media_placeholder_less_data_message,
            R.drawable.ic_image
        )
    }

    fun bind(navigator: Navigator, post: Post, animate: Boolean = false) {
        // Clearing first keeps a rebound view from stacking old images, whose ids 1..n would clash
        // with the new ones.
        container.removeAllViews()
        placeholderHolder.view.visibility = View.GONE

        val images = buildImageItems(post)

        if (images.isNotEmpty()) {
            // The cache check runs on the io scheduler and reports on the main thread; if it
            // errors, neither images nor placeholder are shown until the next bind.
            if (!device.isNetworkAvailable() && prefs.lessDataModeSettingEnabled) {
                // Show the images right away only if the first one is already cached, otherwise show the placeholder
                isImageCached(context, images[0].thumbnailUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { isCached ->
                            if (isCached) {
                                // Images get click handlers only when animate is false.
                                displayImages(navigator, images, !animate)
                            } else {
                                placeholderHolder.view.visibility = View.VISIBLE
                            }
                        },
                        {}
                    ).ignoreResult()

                // Tapping the placeholder loads the images whatever the cache result was.
                placeholderHolder.view.onThrottledClick {
                    placeholderHolder.view.visibility = View.GONE
                    displayImages(navigator, images, !animate)
                }
            } else {
                displayImages(navigator, images, !animate)
            }
        }
    }

    /**
     * Null slots are skipped, so a thumbnail's position reflects how many earlier slots were
     * non-null, not its slot number.
     */
    private fun getThumbnailUrls(post: Post) = listOfNotNull(
        post.attachmentThumbnail,
        post.attachment_2Thumbnail,
        post.attachment_3Thumbnail,
        post.attachment_4Thumbnail,
        post.attachment_5Thumbnail,
        post.attachment_6Thumbnail,
        post.attachment_7Thumbnail,
        post.attachment_8Thumbnail,
        post.attachment_9Thumbnail
    )

    /**
     * Falls back to the thumbnail when a slot has no full attachment, so a slot with only a
     * thumbnail still yields a URL.
     */
    private fun getImageUrls(post: Post) = listOfNotNull(
        post.attachment ?: post.attachmentThumbnail,
        post.attachment_2 ?: post.attachment_2Thumbnail,
        post.attachment_3 ?: post.attachment_3Thumbnail,
        post.attachment_4 ?: post.attachment_4Thumbnail,
        post.attachment_5 ?: post.attachment_5Thumbnail,
        post.attachment_6 ?: post.attachment_6Thumbnail,
        post.attachment_7 ?: post.attachment_7Thumbnail,
        post.attachment_8 ?: post.attachment_8Thumbnail,
        post.attachment_9 ?: post.attachment_9Thumbnail
    )

    /**
     * viewId starts at -1 and is replaced with a 1-based id in buildImageItems.
     */
    private data class Image(var viewId: Int, val thumbnailUrl: String, val imageUrl: String)

    private fun buildImageItems(post: Post): List<Image> {
        val thumbUrls = getThumbnailUrls(post)
        val mediaUrls = getImageUrls(post)

        val thumbIterator = thumbUrls.iterator()
        val mediaIterator = mediaUrls.iterator()

        // The inclusive range runs one more time than the shorter list's size; the extra pass
        // finds an exhausted iterator and is dropped as null. Example: two thumbnails and two URLs
        // give indices 0, 1, 2 and items only for 0 and 1. Items pair by position in the two
        // filtered lists. Ids then start at 1, so no image gets 0, the value of
        // ConstraintSet.PARENT_ID.
        return (0..minOf(thumbUrls.size, mediaUrls.size))
            .mapNotNull { index ->
                if (thumbIterator.hasNext() && mediaIterator.hasNext()) {
                    Image(-1, thumbIterator.next(), mediaIterator.next())
                } else {
                    null
                }
            }
            .mapIndexed { index, item -> item.copy(viewId = index + 1) }
    }

    private fun displayImages(navigator: Navigator, images: List<Image>, clickable: Boolean) {
        images.forEach { imageItem ->
            createImageView(imageItem).also { view ->
                if (clickable) {
                    // All image URLs are passed so the viewer can page; indexOf picks the first
                    // match, so a repeated URL opens at its first position.
                    val urls = images.map { it.imageUrl }
                    view.onThrottledClick {
                        navigator.openImageViewer(urls, urls.indexOf(imageItem.imageUrl))
                    }
                }

                container.addView(view)
            }
        }

        // Runs after every view is added, because layoutImages clones the container's current
        // children.
        layoutImages(images)
    }

    private fun createImageView(imageItem: Image) = ImageView(context).apply {
        id = imageItem.viewId

        // The 1dp padding leaves a strip of the background around each thumbnail.
        val padding = dpToPx(1f)
        setPadding(padding, padding, padding, padding)
        scaleType = ImageView.ScaleType.CENTER_CROP
        background = SelectorDrawable(resources, R.color.bg_placeholder_1, R.color.surface, strokeWidth = 1f, cornerRadius = 0f)

        // Only the thumbnail is loaded here; the full URL is used only when opening the viewer.
        loadImageFromUrl(imageItem.thumbnailUrl, error = R.drawable.img_placeholder_error_image)
    }

    private fun layoutImages(images: List<Image>) {
        ConstraintSet().apply {
            // clone copies the constraints of the children already in the container, which must
            // include every image id used below.
            clone(container)

            images.forEach { imageItem ->
                setDimensionRatio(imageItem.viewId, "1:1")
                constrainWidth(imageItem.viewId, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(imageItem.viewId, ConstraintSet.MATCH_CONSTRAINT)
            }

            // Row layout
            constrainRowChain(images)

            // Grid layout
            applyGridConstraints(images)

            applyTo(container)
        }
    }

    private fun ConstraintSet.constrainRowChain(images: List<Image>) {
        /*
         * Images are laid out in rows of three:
         *
         * [0 ][1 ][2 ]
         * [3 ][4 ][5 ]
         * [6 ][7 ][8 ]
         *
         * This chains the first row.
         */
        var current = images.first()

        // first() throws on an empty list; bind calls this only when images is non-empty. The
        // first image is pinned to the parent's top, start and bottom.
        connect(current.viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(current.viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(current.viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        (1 until minOf(images.size, 3)).forEach { index ->
            val next = images[index]

            // Each pair is linked both ways to form a horizontal chain; the next image copies the
            // current one's top and bottom, so the row shares one vertical position.
            connect(current.viewId, ConstraintSet.END, next.viewId, ConstraintSet.START)
            connect(next.viewId, ConstraintSet.START, current.viewId, ConstraintSet.END)
            connect(next.viewId, ConstraintSet.TOP, current.viewId, ConstraintSet.TOP)
            connect(next.viewId, ConstraintSet.BOTTOM, current.viewId, ConstraintSet.BOTTOM)

            current = next
        }

        // Closing the chain at the parent's end lets one to three images share the full width.
        connect(current.viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    }

    /**
     * Places images from index 3 on, each under the image three places earlier in the same column.
     */
    private fun ConstraintSet.applyGridConstraints(images: List<Image>) {
        val count = images.size
        var previous: Image? = null

        (3 until count).forEach { index ->
            val current = images[index]
            // left is the image directly above; for example, index 4 sits under index 1.
            val left = images[index - 3].viewId

            // A new row's first image hangs from the bottom of the row start above it. Linking
            // that image's bottom to the new top replaces its link to the parent bottom, so only
            // the lowest row start stays tied to the parent bottom.
            if (index % 3 == 0) {
                connect(current.viewId, ConstraintSet.TOP, left, ConstraintSet.BOTTOM)
                connect(left, ConstraintSet.BOTTOM, current.viewId, ConstraintSet.TOP)
                connect(current.viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            } else {
                // previous is always set here: index 3 takes the branch above, so every later
                // non-start index follows an earlier iteration. Row members copy the top and
                // bottom of the image before them.
                previous!!.let { prev ->
                    connect(current.viewId, ConstraintSet.TOP, prev.viewId, ConstraintSet.TOP)
                    connect(current.viewId, ConstraintSet.BOTTOM, prev.viewId, ConstraintSet.BOTTOM)
                }
            }

            // Matching the start and end of the image above gives each cell its column's width.
            connect(current.viewId, ConstraintSet.START, left, ConstraintSet.START)
            connect(current.viewId, ConstraintSet.END, left, ConstraintSet.END)

            previous = current
        }
    }

    companion object
}
