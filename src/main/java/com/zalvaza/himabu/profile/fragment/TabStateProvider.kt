package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.profile.TabState

class TabStateProvider(private val fragment: ProfileFragment) : () -> TabState {

    override fun invoke(): TabState {
        // The lambdas call the fragment when invoked, so they reflect its current state.
        return TabState(
                { index: Int -> fragment.switchContent(index) },
                { index: Int -> fragment.isTabSelected(index) }
        )
    }

}
