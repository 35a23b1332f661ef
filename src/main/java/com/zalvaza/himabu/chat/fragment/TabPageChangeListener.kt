package com.zalvaza.himabu.chat.fragment

import androidx.viewpager.widget.ViewPager

class TabPageChangeListener(private val fragment: ChatInputFragment,
                            private val refresher: RefreshContentAction): ViewPager.OnPageChangeListener {
   override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      // Do nothing
   }

   /**
    * Page 0 holds recent items and is reloaded on each selection. The position is then mirrored to
    * the tabs and saved as the tab page.
    */
   override fun onPageSelected(position: Int) {
      // Refresh recent content if switched to recent
      if (position == 0) {
         refresher()
      }

      fragment.stickerTabAdapter.setSelectedPosition(position)
      fragment.chatSettings.setTabPage(position)
      fragment.stickerTabRecycleView.h(position)
   }

   override fun onPageScrollStateChanged(state: Int) {
      // Do nothing
   }
}
