/*
 * Refreshes the timeline fragment; the safe call makes this a no-op when none is found.
 */
package com.zalvaza.himabu.main

internal class RefreshTimelineCallback(private val activity: MainActivity) : (() -> Unit) {
    override fun invoke() {
        activity.findTimelineFragment()?.refresh()
    }
}
