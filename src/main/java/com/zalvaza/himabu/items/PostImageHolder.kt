/*
 * Binds one image of a post being composed: the image, remove and edit views each pass the
 * ImageViewModel to their own constructor callback, attached in onViewCreated, and bindItem only
 * loads the model's filePath into the image view.
 */
package com.zalvaza.himabu.items

import android.widget.ImageView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.post.create.ImageViewModel
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.ItemHolder

/**
 * 投稿作成時の１画像
 */
class PostImageHolder(private val onImageViewClick: (ImageViewModel) -> Unit,
                      private val onRemoveButtonClick: (ImageViewModel) -> Unit,
                      private val onEditButtonClick: (ImageViewModel) -> Unit) : ItemHolder<ImageViewModel>(R.layout.item_post_create_image) {

    override fun onViewCreated() {
        val imageView = containerView.findViewById<ImageView>(R.id.imageView)
        imageView.onItemClick(onImageViewClick)

        val removeButton = containerView.findViewById<ImageView>(R.id.imageRemove)
        removeButton.onItemClick(onRemoveButtonClick)

        val editButton = containerView.findViewById<ImageView>(R.id.imageEdit)
        editButton.onItemClick(onEditButtonClick)
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is ImageViewModel
    }

    override fun bindItem(item: ImageViewModel) {
        val imageView = containerView.findViewById<ImageView>(R.id.imageView)

        // Only the picture changes per bind; the click wiring lives in onViewCreated, so rebinding
        // needs no listener work.
        imageView.loadImageFromUrl(item.filePath)
    }
}
