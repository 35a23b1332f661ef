/*
 * Callback that hands a user to FollowRequestFragment.onActionClick, which drops throttled clicks.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class OnActionClickFunction(private val fragment: FollowRequestFragment): Function1<User, Unit> {
    override fun invoke(p1: User) {
        fragment.onActionClick(p1)
    }
}
