package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.groupinfo.adapter.GroupListAdapter
import com.zalvaza.himabu.model.realm.GroupCategory

internal class GroupAdapterFactory(private val fragment: GroupFragment) : () -> GroupListAdapter {
    /**
     * Passes whether a user is set, and the stored group categories in rank order.
     */
    override fun invoke() = GroupListAdapter(fragment.config.serverType, fragment.schoolSystem,
        fragment.user != null, fragment.dataStore.findAllSortedBy(GroupCategory::class.java, "rank"),
        ProfileClickFunction(fragment), GroupClickFunction(fragment), PopupClickFunction(fragment))
}
