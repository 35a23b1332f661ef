/*
 * Scrolls the matching list back to the top when the user taps a tab that is already selected;
 * selecting or leaving a tab does nothing.
 */
package com.zalvaza.himabu.group.fragment

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.base.fragment.BaseListFragment

class CategoryTabSelectedListener(private val fragment: GroupCategoryFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val pager = fragment.requireView().findViewById<ViewPager>(ViewIds.categoryViewPager)
            (pager.adapter as FragmentCacheAdapter).getFragment(tab.position)
                .let { it as? BaseListFragment }
                ?.scrollToTop()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
