/*
 * Forwards a follow toggle for a user, together with the view holder showing that user, to the
 * member fragment.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.model.realm.User

internal class ToggleFollowFunction(private val fragment: GroupMemberFragment) : (User, UserViewHolder) -> Unit {
    override fun invoke(t: User, h: UserViewHolder) =
        fragment.toggleFollow(t, h)
}
