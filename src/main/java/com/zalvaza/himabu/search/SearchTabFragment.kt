/*
 * Builds the search screen's tab pager and keeps the host activity's buttons in step with the
 * visible tab. The tab list depends on config.serverType: the JP server gets the all, recommended
 * and three ranking tabs, and any other server gets only all and recommended. onTabsReady matches
 * the pager's current position against that list to decide which activity buttons to show.
 */
package com.zalvaza.himabu.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.base.fragment.BaseTabFragment

class SearchTabFragment : BaseTabFragment() {
    /**
     * Pairs a tab's title string resource with a function that creates the tab's fragment.
     */
    class TabItem(val titleResId: Int, val createItem: () -> Fragment)

    private val allTab = TabItem(R.string.search_tab_all, SearchUserFragmentFactory)
    private val recommendedTab = TabItem(R.string.search_tab_recommended, RecommendedUserFragmentFactory)
    private val rookieRankingTab = TabItem(R.string.search_tab_ranking_rookie, RookieRankingFragmentFactory)
    private val middleRankingTab = TabItem(R.string.search_tab_ranking_middle, MiddleRankingFragmentFactory)
    private val allTimeRankingTab = TabItem(R.string.search_tab_ranking_all_time, AllTimeRankingFragmentFactory)

    /**
     * TabItem is a plain class, so the == checks in onTabsReady compare references and rely on
     * this list holding the same instances declared above.
     */
    val tabs = when (config.serverType) {
        HimabuConfig.ServerType.JP -> listOf(allTab, recommendedTab, rookieRankingTab, middleRankingTab, allTimeRankingTab)
        else -> listOf(allTab, recommendedTab)
    }

    companion object {
        fun newInstance(): SearchTabFragment {
            val fragment = SearchTabFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onTabsReady() {
        (activity as? SearchActivity)?.run {
            val tabs = tabs
            val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
            // getOrNull gives null for a position beyond the list, which hides both buttons.
            val currentTab = tabs.getOrNull(viewPager.currentItem)
            setSearchButtonVisible(currentTab == allTab)
            // Follow-all shows only on the recommended tab, and only while the presenter reports
            // follow-all as not enabled.
            setFollowAllVisible(currentTab == recommendedTab && !getSearchPresenter().isFollowAllEnabled())
        }
    }

    override fun createAdapter(): FragmentCacheAdapter {
        return SearchTabPagerAdapter(this, childFragmentManager)
    }

    /**
     * Refreshes whichever tab is current, provided its fragment is a SearchUserFragment, which
     * includes SearchRecommendedUserFragment. Other tab fragments are left untouched.
     */
    fun refreshRecommendedTab() {
        val tab = getTabFragment(currentTab)
        when (tab) {
            is SearchUserFragment -> tab.dispatchRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wrap-content width with scrollable mode lets the tab strip grow past the screen width,
        // e.g. with the five JP tabs.
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }
}
