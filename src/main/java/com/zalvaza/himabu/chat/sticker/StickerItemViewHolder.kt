/*
 * Recycler item that shows a Sticker in a StickerView. The click listener is set once when the
 * view is created, and each bind only swaps the content.
 */
package com.zalvaza.himabu.chat.sticker

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.Sticker
import jp.bralevio.android.utils.view.ItemHolder
import kotlinx.android.synthetic.main.item_sticker.*

class StickerItemViewHolder(private val onStickerClick: (Sticker) -> Unit) : ItemHolder<Sticker>(R.layout.item_sticker) {

    override fun isItemOf(item: Any?) = item is Sticker

    override fun onViewCreated() {
        containerView.onItemClick(onStickerClick)
    }

    override fun bindItem(item: Sticker) {
        stickerView.setContent(item)
    }
}
