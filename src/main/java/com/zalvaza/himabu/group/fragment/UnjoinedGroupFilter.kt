package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class UnjoinedGroupFilter(private val fragment: GroupFragment) : (Group) -> Boolean {
    /**
     * Keeps non-member groups; throws if the auth manager is null.
     */
    override fun invoke(group: Group) = !fragment.authManager!!.isMember(group)
}
