/*
 * Returns true for users with no accept or reject flag yet, read through the owner's fragment
 * reference.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class UnflaggedUserPredicate(private val owner: FollowRequestAdapterFactory): Function1<User, Boolean> {
    override fun invoke(p1: User): Boolean {
        return owner.fragment.userAcceptRejectFlags[p1] == null
    }
}
