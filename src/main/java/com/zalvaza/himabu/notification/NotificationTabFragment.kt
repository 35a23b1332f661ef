/*
 * A four-page notification screen: its adapter maps each page index to a title and a child
 * fragment, and the main activity's action bar is refreshed whenever this fragment resumes or is
 * shown or hidden. Once the view exists, the top is padded by the status bar height and the tab
 * strip is sized, given a starting tab and made scrollable. The starting tab comes from an int
 * extra on the hosting activity's intent.
 */
package com.zalvaza.himabu.notification

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.base.fragment.BaseTabFragment
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.notification.activity.ActivityFragment
import com.zalvaza.himabu.notification.footprint.FootprintFragment
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.statusBarHeight

class NotificationTabFragment : BaseTabFragment() {
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.updateActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activity as? MainActivity)?.updateActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar height is added as top padding so the tabs sit below the status bar.
        view.setPadding(0, requireContext().statusBarHeight, 0, 0)

        // set tab height appropriate to system density and set selected tab
        view.findViewById<TabLayout>(ViewIds.tabLayout).apply {
            layoutParams.height = dpToPx(50f)
            activity?.intent?.let {
                // An intent without the extra selects index 0; with no activity or intent, no tab
                // is set here.
                setCurrentTab(it.getIntExtra("notification_tab_index", 0))
            }
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // Scrollable mode with a wrap-content width lets all four tabs keep their natural
            // width.
            tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    override fun createAdapter(): FragmentCacheAdapter =
        NotificationTabAdapter(childFragmentManager)

    private inner class NotificationTabAdapter(fm: FragmentManager):
            FragmentCacheAdapter(fm) {
        // Index 3 and any other index outside 0 to 2 get the my-footprint title, so this must stay
        // in step with getItem and getCount.
        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> getString(R.string.notification_tab_important)
            1 -> getString(R.string.notification_tab_reaction)
            2 -> getString(R.string.notification_tab_footprint)
            else -> getString(R.string.notification_tab_my_footprint)
        }

        // Pages 0 and 1 are the activity feed with isImportant true and false; pages 2 and 3 are
        // the footprint list with false and true.
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> ActivityFragment.create(true)
            1 -> ActivityFragment.create(false)
            2 -> FootprintFragment.newInstance(false)
            else -> FootprintFragment.newInstance(true)
        }

        override fun getCount(): Int = 4
    }

    companion object {
        /**
         * The new fragment gets an empty arguments bundle.
         */
        fun create(): NotificationTabFragment =
            NotificationTabFragment().apply { arguments = Bundle() }
    }
}
