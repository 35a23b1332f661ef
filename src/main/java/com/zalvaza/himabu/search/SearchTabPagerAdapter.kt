package com.zalvaza.himabu.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.adapter.FragmentCacheAdapter

/**
 * Count, titles and items all come from fragment.tabs, so the order of that list sets the tab
 * order.
 */
class SearchTabPagerAdapter(private val fragment: SearchTabFragment,
                            fm: FragmentManager): FragmentCacheAdapter(fm) {
    override fun getCount(): Int {
        return fragment.tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragment.getString(fragment.tabs[position].titleResId)
    }

    override fun getItem(position: Int): Fragment {
        // This cast throws if createItem returns a non-Fragment.
        return fragment.tabs[position].createItem() as Fragment
    }
}
