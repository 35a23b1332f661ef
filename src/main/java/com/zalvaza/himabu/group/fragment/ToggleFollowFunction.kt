package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.follow.viewholder.FollowUserHolder
import com.zalvaza.himabu.model.realm.User

/**
 * Forwards the tapped user together with its row holder to toggleFollow.
 */
internal class ToggleFollowFunction(private val fragment: GroupMemberFragment) : (User, FollowUserHolder) -> Unit {
    override fun invoke(t: User, h: FollowUserHolder) =
        fragment.toggleFollow(t, h)
}
