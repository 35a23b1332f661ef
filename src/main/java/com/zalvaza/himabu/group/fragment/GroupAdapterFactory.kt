package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.groupinfo.adapter.GroupListAdapter
import com.zalvaza.himabu.model.realm.GroupCategory

internal class GroupAdapterFactory(private val fragment: GroupFragment) : () -> GroupListAdapter {
    /**
     * Passes whether a user is set, and the category read from preferences.
     */
    override fun invoke() = GroupListAdapter(fragment.router.serverType, fragment.errorHandler,
        fragment.user != null, fragment.preferences.get<GroupCategory>(GroupCategory::class.java),
        ProfileClickFunction(fragment), GroupClickFunction(fragment), PopupClickFunction(fragment))
}
