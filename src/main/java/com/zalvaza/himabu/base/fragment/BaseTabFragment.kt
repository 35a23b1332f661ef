/*
 * Tab screen that links a TabLayout to a ViewPager filled by a FragmentCacheAdapter. Tabs can be
 * read and changed only while the view exists. Selecting the current tab again scrolls it to the
 * top if it is a BaseListFragment.
 */
package com.zalvaza.himabu.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import kotlinx.android.synthetic.main.fragment_tabs.*

abstract class BaseTabFragment : BaseFragment() {
    protected abstract fun createAdapter(): FragmentCacheAdapter
    protected open fun onTabsReady() {}
    fun getTabFragment(index: Int): Fragment?  {
        if (view == null) return null
        // Null without a view or when the pager adapter is not a FragmentCacheAdapter.
        return (viewPager.adapter as? FragmentCacheAdapter)?.getFragment(index)
    }
    val currentTab: Int
        get() {
            // Falls back to 0 when there is no view.
            return view?.let {
                viewPager.currentItem
            } ?: 0
        }
    fun setCurrentTab(index: Int) {
        if (view != null) {
            viewPager.currentItem = index
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        viewPager.adapter = createAdapter()
        // Keeps up to five pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 5
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                (getTabFragment(tab.position) as? BaseListFragment)?.scrollToTop()
            }
        })
        // Called last, once the tabs and pager are linked.
        onTabsReady()
    }
}
