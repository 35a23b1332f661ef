/*
 * Maps every user to FollowState.Unblock whatever the user's data, for rows whose only action is
 * unblocking.
 */
package com.zalvaza.himabu.block

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist2.ActionButtonHolder

internal object UnblockAction : (User) -> ActionButtonHolder.FollowState {
    override fun invoke(user: User): ActionButtonHolder.FollowState {
        return ActionButtonHolder.FollowState.Unblock
    }
}
