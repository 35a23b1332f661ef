/*
 * Callback that returns the fragment's button state for a user: null while pending, Block once
 * rejected, otherwise derived from the user.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.model.realm.User

class UserActionButtonTypeFunction(private val fragment: FollowRequestFragment): Function1<User, ActionButtonHolder.FollowState?> {
    override fun invoke(p1: User): ActionButtonHolder.FollowState? {
        return fragment.getUserActionButtonType(p1)
    }
}
