/*
 * Callback that hands a user to FollowRequestFragment.reject, flagging it false.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class RejectFunction(private val fragment: FollowRequestFragment): Function1<User, Unit> {
    override fun invoke(p1: User) {
        fragment.reject(p1)
    }
}
