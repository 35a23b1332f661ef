/*
 * Shows one GIF in the picker grid, sizing the image to the GIF's aspect ratio at a fixed column
 * width and loading it from its URL. The click handler is attached once at view creation, the
 * image is cleared on recycle, and view lookups go through a per-holder cache.
 */
package com.zalvaza.himabu.gif.pager

import android.view.View
import android.widget.ImageView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import jp.bralevio.android.utils.view.ItemHolder

/**
 * GIF一覧の各アイテムを表示するホルダー
 */
class GifViewHolder(private val itemWidth: Int, private val onGifClick: (GifImage) -> Unit): ItemHolder<GifImage>(R.layout.item_gif) {
    override fun bindItem(data: GifImage) {
        // Height keeps the aspect ratio: a 200x100 GIF in a 535px column gets 100 / 200 * 535 =
        // 267px after truncation.
        val height: Int = (data.height.toFloat() / (data.width).toFloat() * itemWidth.toFloat()).toInt()
        (getCachedView(ViewIds.imageGif) as ImageView).layoutParams.height = height
        (getCachedView(ViewIds.imageGif) as ImageView).loadImageFromUrl(data.url)

    }

    override fun onViewCreated() {
        (getCachedView(ViewIds.imageGif) as ImageView).onItemClick(onGifClick)
    }

    override fun onViewRecycled() {
        (getCachedView(ViewIds.imageGif) as ImageView).resetImage()
    }

    override fun isItemOf(data: Any?) = (data is GifImage)

    /**
     * findViewById の結果をキャッシュする
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * A null lookup result is not kept as a hit, because getOrPut searches again whenever the
     * stored value is null.
     */
    fun getCachedView(resId: Int): View? = viewCache.getOrPut(resId, {containerView?.findViewById(resId)})
}
