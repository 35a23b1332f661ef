package com.zalvaza.himabu.post.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.post.timeline.TimelineFragment

/**
 * The pages of TimelineTabFragment: one timeline per entry of its tabs, titled by the entry's
 * label and loading the entry's timeline type.
 */
class TabFragmentAdapter internal constructor(
    private val fragment: TimelineTabFragment,
    fragmentManager: FragmentManager
) : FragmentCacheAdapter(fragmentManager) {

    override fun getCount(): Int = fragment.tabs.size

    override fun getItem(position: Int): Fragment =
        TimelineFragment.newInstance(null, fragment.tabs[position].second)

    override fun getPageTitle(position: Int): CharSequence =
        fragment.getString(fragment.tabs[position].first)
}
