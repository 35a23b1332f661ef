/*
 * An RxJava Action that clears the swipe refresh indicator, doing nothing if the fragment has no
 * view or the layout is missing.
 */
package com.zalvaza.himabu.profile.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvaza.himabu.ViewIds

class StopRefreshRunnable(private val fragment: ProfileFragment)
    : io.reactivex.functions.Action {

    override fun run() {
        fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.also {
            it.isRefreshing = false
        }
    }

}
