/*
 * Shows three tabs of reviews, each a ReviewFragment for the signed-in account with its own list
 * type and title, tied to a TabLayout through a ViewPager.
 */
package com.zalvaza.himabu.review.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.review.fragment.ReviewFragment

class ReviewManagementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_tabs)
        setTitle(R.string.review_management)

        findViewById<ViewPager>(ViewIds.viewPager).adapter = TabPagerAdapter()
        // With three pages, a limit of 3 keeps every tab's fragment alive rather than rebuilding
        // it on swipe.
        findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = 3
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))
    }

    private inner class TabPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        // List type handed to ReviewFragment, paired with the tab title
        private val pages = listOf(
                0 to R.string.review_from_others,
                3 to R.string.review_from_me,
                2 to R.string.review_unaccepted
        )

        override fun getItem(position: Int): Fragment {
            // Position 1 maps to list type 3 and the review_from_me title; account.currentUser is
            // passed as is, even when null.
            return ReviewFragment.newInstance(account.currentUser, pages[position].first)
        }

        override fun getCount(): Int {
            // Also bounds the positions, 0 to 2, that getItem and getPageTitle index with.
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return getString(pages[position].second)
        }
    }
}
