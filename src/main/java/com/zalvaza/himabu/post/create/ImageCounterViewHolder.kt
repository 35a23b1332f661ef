/*
 * List item holder for an ImageCounterViewModel that shows its thumbnail with a "+count" label and
 * reports taps on the thumbnail to the given callback.
 */
package com.zalvaza.himabu.post.create

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.ItemHolder

class ImageCounterViewHolder(private val onClick: (ImageCounterViewModel) -> Unit) : ItemHolder<ImageCounterViewModel>(R.layout.item_post_image_counter) {
	/**
	 * Only ImageCounterViewModel items match, so only they are bound with this holder.
	 */
	override fun isItemOf(item: Any?): Boolean {
		return item is ImageCounterViewModel
	}

	/**
	 * Click wiring is done once for each created view, while bindItem runs again for each item
	 * bound.
	 */
	override fun onViewCreated() {
		containerView.findViewById<ImageView>(ViewIds.imageThumbnail).apply {
			onItemClick(onClick)
		}
	}

	@SuppressLint("SetTextI18n")
	override fun bindItem(item: ImageCounterViewModel) {
		containerView.findViewById<ImageView>(ViewIds.imageThumbnail).apply {
			loadImageFromUrl(item.filePath)
		}

		containerView.findViewById<TextView>(ViewIds.textCounter).apply {
			// A count of 3 shows as +3; the text is not localized, which is why the lint warning
			// is suppressed.
			text = "+${item.count}"
		}
	}
}
