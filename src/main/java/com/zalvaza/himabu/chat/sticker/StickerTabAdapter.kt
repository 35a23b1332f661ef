/*
 * Tab strip adapter that lists either gif categories or sticker packs, depending on gifMode. Every
 * bind passes selectedPosition so that only the selected tab shows its highlight.
 */
package com.zalvaza.himabu.chat.sticker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.model.realm.GifImageCategory
import com.zalvaza.himabu.model.realm.StickerPack
import com.zalvaza.himabu.adapter.ViewTypeAdapter

class StickerTabAdapter(private val onTabSelected: (Int) -> Unit) : ViewTypeAdapter() {

    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting stickerPacks, gifCategories or gifMode does not notify the adapter, so the caller
     * must refresh it.
     */
    var stickerPacks: List<StickerPack> = listOf()

    var gifCategories: List<GifImageCategory> = listOf()

    var gifMode = false

    private fun gifCategoryAt(position: Int): GifImageCategory? = gifCategories.getOrNull(position)

    private fun stickerPackAt(position: Int): StickerPack? = stickerPacks.getOrNull(position)

    override fun getItemCount() = if (gifMode) gifCategories.size else stickerPacks.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull gives null when a position is past the end of the active list, and bind then
        // receives null.
        val item: Any? = if (gifMode) gifCategoryAt(position) else stickerPackAt(position)
        (holder as? StickerTabViewHolder)?.let {
            it.gifMode = gifMode
            it.bind(item)
            it.updateSelection(selectedPosition)
        }
    }

    /**
     * The gifMode passed here is only a starting value, because onBindViewHolder overwrites it on
     * each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            StickerTabViewHolder(parent, gifMode, onTabSelected)
}
