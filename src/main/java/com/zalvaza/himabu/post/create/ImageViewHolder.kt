/*
 * List item holder for one ImageViewModel that loads its picture from the file path and sends taps
 * on the image, remove icon and edit icon to three separate callbacks. Sizing and click wiring
 * happen once in onViewCreated, while bindItem only reloads the picture for each item.
 */
package com.zalvaza.himabu.post.create

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.ItemHolder

class ImageViewHolder(
		private val onImageViewClick: (ImageViewModel) -> Unit,
		private val onRemoveButtonClick: (ImageViewModel) -> Unit,
		private val onEditButtonClick: (ImageViewModel) -> Unit
) : ItemHolder<ImageViewModel>(R.layout.item_post_create_image) {
	override fun isItemOf(item: Any?): Boolean {
		return item is ImageViewModel
	}

	override fun onViewCreated() {
		// Forces full width and content height; the cast needs the view to already carry
		// RecyclerView layout params.
		val layoutParams = containerView.layoutParams as RecyclerView.LayoutParams
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		// The params are assigned back so that the view applies the changed size.
		containerView.layoutParams = layoutParams

		containerView.findViewById<ImageView>(ViewIds.imageView).apply {
			onItemClick(onImageViewClick)
		}

		containerView.findViewById<ImageView>(ViewIds.imageRemove).apply {
			onItemClick(onRemoveButtonClick)
		}

		containerView.findViewById<ImageView>(ViewIds.imageEdit).apply {
			onItemClick(onEditButtonClick)
		}
	}

	override fun bindItem(item: ImageViewModel) {
		containerView.findViewById<ImageView>(ViewIds.imageView).apply {
			loadImageFromUrl(item.filePath)
		}
	}
}
