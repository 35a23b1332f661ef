package com.zalvaza.himabu.chat.fragment

import androidx.viewpager.widget.ViewPager

/**
 * Same as TabPageChangeListener, except the position is saved with setScrollPage instead of
 * setTabPage, so the two settings are stored separately.
 */
class ScrollPageChangeListener(private val fragment: ChatInputFragment,
                               private val refresher: RefreshContentAction): ViewPager.OnPageChangeListener {
   override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      // Do nothing
   }

   override fun onPageSelected(position: Int) {
      // Refresh recent content if switched to recent
      if (position == 0) {
         refresher()
      }

      fragment.stickerTabAdapter.setSelectedPosition(position)
      fragment.chatSettings.setScrollPage(position)
      fragment.stickerTabRecycleView.h(position)
   }

   override fun onPageScrollStateChanged(state: Int) {
      // Do nothing
   }
}
