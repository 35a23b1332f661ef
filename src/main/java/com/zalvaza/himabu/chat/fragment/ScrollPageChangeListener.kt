package com.zalvaza.himabu.chat.fragment

import androidx.viewpager.widget.ViewPager

/**
 * Same as TabPageChangeListener, except the position is saved as the GIF category index instead
 * of the sticker pack index, so the two settings are stored separately.
 */
internal class ScrollPageChangeListener(private val fragment: ChatInputFragment,
                               private val refresher: RefreshContentAction): ViewPager.OnPageChangeListener {
   override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      // Do nothing
   }

   override fun onPageSelected(position: Int) {
      // Refresh recent content if switched to recent
      if (position == 0) {
         refresher()
      }

      fragment.stickerTabAdapter.selectedPosition = position
      fragment.chatSettings.lastSelectedGifCategoryIndex = position
      fragment.stickerTabRecycleView.smoothScrollToPosition(position)
   }

   override fun onPageScrollStateChanged(state: Int) {
      // Do nothing
   }
}
