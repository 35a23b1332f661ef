/*
 * Opens the given user's profile through the navigator of the owner's fragment.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class UserDetailLambda(private val owner: FollowRequestAdapterFactory): Function1<User, Unit> {
    override fun invoke(p1: User) {
        owner.fragment.navigator.openProfileOfUser(p1)
    }
}
