/*
 * Links a TabLayout to the viewPager inside a BaseTabFragment. Selecting a tab moves the pager
 * there with smooth scrolling and then calls onTabsReady. Reselecting scrolls that page's list to
 * the top.
 */
package com.zalvaza.himabu.base.fragment

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.FragmentCacheAdapter

class TabSelectionHandler(private val tabFragment: BaseTabFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
        // The pager's adapter must be a FragmentCacheAdapter, and a page that is not a
        // BaseListFragment is left as it is.
        val pager = tabFragment.requireView().findViewById<ViewPager>(R.id.viewPager)
        val adapter = pager.adapter as FragmentCacheAdapter
        val fragment = adapter.getFragment(tab.position)
        if (fragment is BaseListFragment) {
            fragment.scrollToTop()
        }
    }
    override fun onTabSelected(tab: TabLayout.Tab) {
        tabFragment.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab.position, true)
        // This runs on every selection, right after the page change is requested.
        tabFragment.onTabsReady()
    }
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
}
