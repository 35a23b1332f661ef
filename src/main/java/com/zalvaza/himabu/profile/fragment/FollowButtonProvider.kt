/*
 * Wraps the fragment's follow button in an ActionButtonHolder whose action calls the fragment's
 * follow method.
 */
package com.zalvaza.himabu.profile.fragment

import android.view.View
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.userlist2.ActionButtonHolder

class FollowButtonProvider(private val fragment: ProfileFragment) : () -> ActionButtonHolder {

    override fun invoke(): ActionButtonHolder {
        // requireView throws if the fragment has no view yet, so invoke only after the view is
        // created.
        val button = fragment.requireView().findViewById<View>(ViewIds.buttonFollow)
        return ActionButtonHolder(button, true) {
            fragment.follow()
        }
    }

}
