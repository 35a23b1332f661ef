/*
 * Binds one photo book to a full page of the swipe dialog, with its icon cropped to a circle, its
 * title and its description. A tap on the page background runs the callback passed in, which the
 * dialog uses to dismiss itself.
 */
package com.zalvaza.himabu.photobooks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.PhotoBooksResponse
import com.zalvaza.himabu.util.loadCircleImageFromUrl
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.onClick

class PhotoBookPageAdapter(private val onBackgroundClick: () -> Unit) : ItemHolder<PhotoBooksResponse.PhotoBook>(R.layout.item_photo_book_page) {
    override fun isItemOf(item: Any?): Boolean {
        return item is PhotoBooksResponse.PhotoBook
    }

    override fun onViewCreated() {
        // The listener is set once when the view is made, not on each bind, because the callback
        // does not depend on the item.
        containerView.findViewById<FrameLayout>(ViewIds.layoutBackground).onClick(onBackgroundClick)
    }

    override fun bindItem(item: PhotoBooksResponse.PhotoBook) {
        containerView.findViewById<ImageView>(ViewIds.imageIcon).loadCircleImageFromUrl(item.icon)
        containerView.findViewById<TextView>(ViewIds.textTitle).text = item.title
        containerView.findViewById<TextView>(ViewIds.textDescription).text = item.description
    }
}
