/*
 * Binds one tab icon. In gif mode it expects a GifImageCategory, otherwise a StickerPack. In both
 * modes id -666 shows the tinted recent icon. Otherwise a category shows its icon resource, or a
 * cleared image if it has none, and a pack loads its cover from a URL. A click reports the
 * holder's current adapter position to onTabSelected.
 */
package com.zalvaza.himabu.chat.sticker

import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.GifImageCategory
import com.zalvaza.himabu.model.realm.StickerPack
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.getIcon
import kotlinx.android.synthetic.main.item_chat_sticker_tab.*

class StickerTabViewHolder(parent: ViewGroup, var gifMode: Boolean, private val onTabSelected: (Int) -> Unit) : BaseViewHolder<Any>(R.layout.item_chat_sticker_tab, parent) {

    override fun onBind(item: Any) {
        if (gifMode) {
            // An item of the other type leaves the icon as it was.
            if (item is GifImageCategory) {
                // id -666 marks the "recent" tab
                if (item.id == -666L) {
                    tabIcon.setImageDrawable(contextOrThrow.getIcon(R.drawable.ic_recent, R.color.ic_blue_grey))
                } else {
                    item.iconId()?.let {
                        tabIcon.setImageResource(it)
                    }?:run {
                        // Clearing the image keeps a reused holder from showing the previous tab's
                        // icon.
                        tabIcon.setImageBitmap(null)
                    }
                }
            }
        } else {
            if (item is StickerPack) {
                if (item.id == -666L) {
                    tabIcon.setImageDrawable(contextOrThrow.getIcon(R.drawable.ic_recent, R.color.ic_blue_grey))
                } else {
                    tabIcon.loadImageFromUrl(item.cover)
                }
            }
        }
        // The listener is replaced on each bind. adapterPosition is read at click time, so it
        // reflects the position at that moment.
        itemView.onClick {
            onTabSelected(adapterPosition)
        }
    }

    fun updateSelection(selected: Int) {
        // INVISIBLE keeps the highlight's space in the layout, so tabs do not shift when the
        // selection moves.
        selectedLayout.visibility = if (selected == adapterPosition) View.VISIBLE else View.INVISIBLE
    }
}
