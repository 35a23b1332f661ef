/*
 * Binds frame bitmaps into a list item. Each item's image view is given the fixed frameWidth
 * passed to the constructor.
 */
package com.zalvaza.himabu.video.trim

import android.graphics.Bitmap
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.ItemHolder
import kotlinx.android.synthetic.main.item_video_trim_frame.*

class FrameAdapter(private val frameWidth: Int)
    : ItemHolder<Bitmap>(R.layout.item_video_trim_frame) {

    override fun isItemOf(item: Any?): Boolean = item is Bitmap

    // The width is set when the view is created, so bindItem only has to swap in the bitmap.
    override fun onViewCreated() {
        val imageView = imageFrame
        val layoutParams = imageView.layoutParams
        layoutParams.width = frameWidth
        imageView.layoutParams = layoutParams
    }

    override fun bindItem(item: Bitmap) {
        val imageView = imageFrame
        imageView.setImageBitmap(item)
    }
}
