/*
 * Callback that hands a user to FollowRequestFragment.accept, flagging it true.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class AcceptFunction(private val fragment: FollowRequestFragment): Function1<User, Unit> {
    override fun invoke(p1: User) {
        fragment.accept(p1)
    }
}
