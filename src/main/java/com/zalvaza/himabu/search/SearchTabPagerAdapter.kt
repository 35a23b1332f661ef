package com.zalvaza.himabu.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.adapter.FragmentCacheAdapter

/**
 * Count, titles and items all come from fragment.pageItems, so the order of that list sets the tab
 * order.
 */
class SearchTabPagerAdapter(private val fragment: SearchTabFragment,
                            fm: FragmentManager): FragmentCacheAdapter(fm) {
    override fun getCount(): Int {
        return fragment.pageItems.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragment.getString(fragment.pageItems[position].title)
    }

    override fun getItem(position: Int): Fragment {
        // This cast throws if createItem returns a non-Fragment.
        return fragment.pageItems[position].createItem() as Fragment
    }
}
