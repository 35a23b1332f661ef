/*
 * List cell for a video in the post editor. It claims only VideoViewModel items. When the view is
 * created, it wires the thumbnail to the video-click callback and the remove icon to the remove
 * callback, and gives the duration label its background. On each bind it writes the formatted
 * duration and loads the thumbnail from the item's filePath.
 */
package com.zalvaza.himabu.post.create

import android.widget.ImageView
import android.widget.TextView
import app.device.DateHelper
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.ItemHolder

class VideoItemViewHolder(private val onVideoClick: (VideoViewModel) -> Unit,
                          private val onRemoveButtonClick: (VideoViewModel) -> Unit)
    : ItemHolder<VideoViewModel>(R.layout.item_post_create_video) {
    override fun isItemOf(item: Any?): Boolean {
        return item is VideoViewModel
    }

    override fun onViewCreated() {
        containerView.findViewById<ImageView>(ViewIds.imageThumbnail)
            .onItemClick(onVideoClick)
        containerView.findViewById<ImageView>(ViewIds.imageRemove)
            .onItemClick(onRemoveButtonClick)
        // The duration label gets a black87 SelectorDrawable background with 6 dp rounded corners,
        // set once per view rather than on every bind.
        containerView.findViewById<TextView>(ViewIds.textDuration)
            .background = SelectorDrawable(context.resources, R.color.black87, cornerRadiusDp = 6f)
    }

    override fun bindItem(item: VideoViewModel) {
        // durationMillis is turned into display text by DateHelper.formatDuration, and the label
        // is rewritten on each bind because recycled views keep the previous item's text.
        containerView.findViewById<TextView>(ViewIds.textDuration)
            .text = DateHelper.formatDuration(item.durationMillis)
        containerView.findViewById<ImageView>(ViewIds.imageThumbnail)
            .loadImageFromUrl(item.filePath)
    }
}
