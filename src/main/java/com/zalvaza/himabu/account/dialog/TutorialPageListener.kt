/*
 * Keeps the tutorial's indicator dots and navigation buttons in step with the ViewPager. On each
 * page selection it enables only that position's dot, leaves the dots unchanged when the position
 * is past their count, and then calls updateNavigationButtons.
 */
package com.zalvaza.himabu.account.dialog

import androidx.viewpager.widget.ViewPager

class TutorialPageListener(private val dialog: TutorialDialog) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (position < dialog.indicatorDots.size) {
            for (dot in dialog.indicatorDots) {
                dot.isEnabled = false
            }
            dialog.indicatorDots[position].isEnabled = true
        }
        dialog.updateNavigationButtons()
    }
}
