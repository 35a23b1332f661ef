package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupsResponse
import io.reactivex.functions.Consumer

internal class GroupSearchSuccessConsumer(
    private val fragment: GroupSearchFragment,
    private val page: Int
) : Consumer<GetGroupsResponse> {
    override fun accept(response: GetGroupsResponse) {
        val it = response.groups ?: listOf()
        // The first page sets lastKey from the first group's updatedAt and clears the list. An
        // empty first page keeps the old lastKey.
        if (page == 0) {
            val firstGroup = it.firstOrNull()
            fragment.lastKey = if (firstGroup != null) firstGroup.updatedAt else fragment.lastKey
            fragment.createAdapter().clear()
        }
        if (!response.groups.isNullOrEmpty()) {
            fragment.createAdapter().addItems(fragment.filterGroups(it.toList()))
        }
        // Notifies even with no new items, so a cleared first page shows up as empty.
        fragment.createAdapter().notifyDataSetChanged()
    }
}
