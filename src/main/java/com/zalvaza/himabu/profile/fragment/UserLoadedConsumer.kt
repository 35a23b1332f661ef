/*
 * Handles a loaded user response: when it carries a user, stores it on the presenter, redraws the
 * views and refreshes the tab the pager shows.
 */
package com.zalvaza.himabu.profile.fragment

import androidx.viewpager.widget.ViewPager
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.util.SoundPlayer

class UserLoadedConsumer(private val fragment: ProfileFragment)
    : io.reactivex.functions.Consumer<GetUserResponse> {
    override fun accept(r: GetUserResponse) {
        if (r.user != null) {
            fragment.presenter.user = r.user

            fragment.refreshViews()

            // requireView throws if the fragment's view is gone when the response arrives.
            val viewPager = fragment.requireView().findViewById<ViewPager>(ViewIds.viewPager)
            fragment.refreshTab(viewPager.currentItem)
        }
        // The refresh sound plays in every case, even when the response has no user.
        fragment.effectSoundsManager.play(SoundPlayer.SoundEffect.Refresh)
    }

}
