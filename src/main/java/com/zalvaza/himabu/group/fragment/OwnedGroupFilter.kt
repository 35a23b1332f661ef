package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

/**
 * Own list means mode "mine" with no user set, which skips the nickname check.
 */
internal class OwnedGroupFilter(private val fragment: GroupFragment) : (Group) -> Boolean {
    // Groups without an owner are dropped; groups of one owner nickname are hidden except in the user's own list.
    override fun invoke(group: Group) =
        group.owner != null && ((fragment.mode == "mine" && fragment.user == null) || group.owner!!.nickname != "サンプルさん")
}
