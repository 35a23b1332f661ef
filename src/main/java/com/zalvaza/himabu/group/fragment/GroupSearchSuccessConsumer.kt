package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupsResponse
import io.reactivex.functions.Consumer

internal class GroupSearchSuccessConsumer(
    private val fragment: GroupSearchFragment,
    private val page: Int
) : Consumer<GetGroupsResponse> {
    override fun accept(response: GetGroupsResponse) {
        val it = response.groups ?: listOf()
        // The first page sets the cursor from the first group's updatedAt and clears the list. An
        // empty first page keeps the old cursor.
        if (page == 0) {
            val firstGroup = it.firstOrNull()
            fragment.nextCursor = if (firstGroup != null) firstGroup.updatedAt else fragment.nextCursor
            fragment.adapter.clearItems()
        }
        if (!response.groups.isNullOrEmpty()) {
            fragment.adapter.setItems(fragment.filterGroups(it.toList()))
        }
        // Notifies even with no new items, so a cleared first page shows up as empty.
        fragment.adapter.notifyDataSetChanged()
    }
}
