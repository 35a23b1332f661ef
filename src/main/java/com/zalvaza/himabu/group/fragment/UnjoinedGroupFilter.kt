package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class UnjoinedGroupFilter(private val fragment: GroupFragment) : (Group) -> Boolean {
    /**
     * Keeps the groups the current user has not joined.
     */
    override fun invoke(group: Group) = !group.isJoined
}
