package com.zalvaza.himabu.profile.fragment

import android.view.View
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.userlist2.FollowButtonHolder

class FollowButtonProvider(private val fragment: ProfileFragment) : () -> FollowButtonHolder {

    override fun invoke(): FollowButtonHolder {
        // requireView throws if called before the view exists or after it is destroyed.
        val button = fragment.requireView().findViewById<View>(ViewIds.buttonFollow)
        return FollowButtonHolder(button, true) {
            fragment.follow()
        }
    }

}
