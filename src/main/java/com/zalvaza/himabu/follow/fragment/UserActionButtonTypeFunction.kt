package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.common.viewholder.ActionButtonHolder
import com.zalvaza.himabu.model.realm.User

class UserActionButtonTypeFunction(private val fragment: FollowRequestFragment): Function1<User, ActionButtonHolder.Type?> {
    /**
     * Gives null for users whose request has not been answered yet.
     */
    override fun invoke(p1: User): ActionButtonHolder.Type? {
        return fragment.getUserActionButtonType(p1)
    }
}
