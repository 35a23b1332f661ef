/*
 * ViewPager adapter with one full-width page per sticker pack. Each page is a new StickerListView,
 * tagged with StickerListView.tagFor of the pack id and given both click callbacks. The page view
 * itself is the page's key object, so isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package com.zalvaza.himabu.chat.sticker

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.StickerPack

class StickerPagerAdapter(private val stickerPacks: List<StickerPack>,
                          private val onStickerClick: (Sticker) -> Unit,
                          private val onDownloadClick: (StickerPack) -> Unit) : PagerAdapter() {

    override fun getCount() = stickerPacks.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun getPageWidth(position: Int) = 1f

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val stickerPack = stickerPacks[position]
        val stickerView = StickerListView(container.context, onStickerClick).also {
            it.tag = StickerListView.tagFor(stickerPack.id)
            it.onDownloadClick = onDownloadClick
            it.setContent(stickerPack)
        }
        container.addView(stickerView)
        return stickerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
