/*
 * Pager adapter with three fixed tabs, each pairing a title string resource with a timeline type
 * number handed to TimelineFragment.newInstance. Count, page fragments and titles all index the
 * same tabs list, so position 0 is the following tab, 1 same, 2 all.
 */
package com.zalvaza.himabu.post.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.post.timeline.TimelineFragment

class TimelinePagerAdapter internal constructor(
    private val fragment: CallTimelineTabFragment,
    fragmentManager: FragmentManager
) : FragmentCacheAdapter(fragmentManager) {

    // Tab title resource paired with the timeline type it shows.
    private val tabs: List<Pair<Int, Int>> = listOf(
        R.string.timeline_tab_following to 7,
        R.string.timeline_tab_same to 6,
        R.string.timeline_tab_all to 8
    )

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(type: Int): Fragment {
        // The parameter is a page position; any index outside 0..2 throws
        // IndexOutOfBoundsException.
        return TimelineFragment.newInstance(null, tabs[type].second)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles resolve through the hosting fragment's resources, so it must be attached to a
        // context.
        return fragment.getString(tabs[position].first)
    }
}
