package com.zalvaza.himabu.chat.fragment

import androidx.viewpager.widget.ViewPager

internal class TabPageChangeListener(private val fragment: ChatInputFragment,
                            private val refresher: RefreshContentAction): ViewPager.OnPageChangeListener {
   override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      // Do nothing
   }

   /**
    * Page 0 holds recent items and is reloaded on each selection. The position is then mirrored to
    * the tabs and saved as the sticker pack index.
    */
   override fun onPageSelected(position: Int) {
      // Refresh recent content if switched to recent
      if (position == 0) {
         refresher()
      }

      fragment.stickerTabAdapter.selectedPosition = position
      fragment.chatSettings.lastSelectedStickerPackIndex = position
      fragment.stickerTabRecycleView.smoothScrollToPosition(position)
   }

   override fun onPageScrollStateChanged(state: Int) {
      // Do nothing
   }
}
