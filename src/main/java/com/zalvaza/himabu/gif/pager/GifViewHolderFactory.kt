/*
 * Builds a new GifViewHolder on each call, giving it the column width and the pager's onGifClick
 * callback.
 */
package com.zalvaza.himabu.gif.pager

import com.zalvaza.himabu.model.realm.GifImageCategory

/**
 * GIFのホルダーを生成する
 */
internal class GifViewHolderFactory(private val pager: GifCategoryPagerAdapter, private val itemWidth: Int, private val category: GifImageCategory): () -> GifViewHolder {
    override fun invoke() = GifViewHolder(itemWidth, pager.onGifClick)
}
