/*
 * Reloads the recent-items page of whichever picker is active. In GIF mode it runs the GIF loader,
 * then gives the category's GIFs to the adapter of the view tagged recent_gif. Otherwise it runs
 * the sticker loader and gives the pack to the recent stickers page.
 */
package com.zalvaza.himabu.chat.fragment

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.chat.sticker.StickerListView
import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.model.realm.GifImageCategory
import com.zalvaza.himabu.model.realm.StickerPack
import jp.bralevio.android.utils.view.ItemAdapter

internal class RefreshContentAction(private val fragment: ChatInputFragment,
                           private val refreshGifs: GifCategoryLoader,
                           private val category: GifImageCategory,
                           private val refreshStickers: StickerPackLoader,
                           private val pack: StickerPack): Function0<Unit> {
   override fun invoke() {
      if (fragment.gifMode) {
         // The loader is called before the adapter is updated, so category.gifs is read only after
         // loading.
         refreshGifs()
         val view = fragment.gifListViewPager.findViewWithTag<RecyclerView>("recent_gif")
         @Suppress("UNCHECKED_CAST")
         val adapter = view?.adapter as? ItemAdapter
         adapter?.items = category.gifs
      } else {
         refreshStickers()
         // Tag of the recent stickers page
         val stickerListView = fragment.stickerListViewPager.findViewWithTag<StickerListView>(StickerListView.tagFor(-666L))
         // This is null when no view with that tag is found, and then only the loader runs.
         stickerListView?.setContent(pack)
      }
   }
}
