package com.zalvaza.himabu.block

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist2.FollowButtonHolder

internal object UnblockAction : (User) -> FollowButtonHolder.FollowState {
    override fun invoke(user: User): FollowButtonHolder.FollowState {
        // Every row in this list gets the Unblock state, whichever user it shows.
        return FollowButtonHolder.FollowState.Unblock
    }
}
