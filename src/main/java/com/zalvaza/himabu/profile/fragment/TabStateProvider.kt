/*
 * Builds a new ProfileTabAdapter tied to the fragment: one lambda selects a tab by index, the
 * other says whether an index is the current page.
 */
package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.profile.ProfileTabAdapter

class TabStateProvider(private val fragment: ProfileFragment) : () -> ProfileTabAdapter {

    override fun invoke(): ProfileTabAdapter {
        return ProfileTabAdapter(
                { index: Int -> fragment.selectTab(index) },
                { index: Int -> fragment.isCurrentPage(index) }
        )
    }

}
