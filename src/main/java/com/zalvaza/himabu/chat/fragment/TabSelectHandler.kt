/*
 * Tab click handler: it marks the tab as selected in the adapter, then animates whichever pager is
 * active, GIF or sticker, to that position.
 */
package com.zalvaza.himabu.chat.fragment

class TabSelectHandler(private val fragment: ChatInputFragment): Function1<Int, Unit> {

   fun selectTab(position: Int) {
      fragment.stickerTabAdapter.selectedPosition = position
      if (fragment.gifMode) {
         fragment.gifListViewPager.setCurrentItem(position, true)
      } else {
         fragment.stickerListViewPager.setCurrentItem(position, true)
      }
   }

   override fun invoke(p1: Int) {
      selectTab(p1)
   }
}
