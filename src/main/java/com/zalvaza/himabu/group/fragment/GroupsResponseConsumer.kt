/*
 * Applies one page of groups to the group fragment's adapter: the first page moves the cursor and
 * clears the list, and each non-empty page is filtered before it is set.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupsResponse
import io.reactivex.functions.Consumer

internal class GroupsResponseConsumer(private val fragment: GroupFragment, private val pageIndex: Int) : Consumer<GetGroupsResponse> {
    override fun accept(response: GetGroupsResponse) {
        val groups = response.groups
        if (pageIndex == 0) {
            // On page 0 the cursor becomes the updatedAt of the last group; a null or empty list
            // keeps the old cursor.
            fragment.nextCursor = groups?.lastOrNull().let { if (it != null) it.updatedAt else fragment.nextCursor }
            fragment.adapter.clearItems()
        }
        if (groups != null && groups.isNotEmpty()) {
            // In the mine mode with no user set, every group on the page is marked joined.
            if (fragment.mode == "mine" && fragment.user == null) {
                for (group in groups) {
                    group.isJoined = true
                }
            }
            val filteredGroups = fragment.filterGroups(groups)
            fragment.adapter.setItems(filteredGroups)
        }
        // Runs even when the page is empty, so a cleared first page is redrawn as empty.
        fragment.adapter.notifyDataSetChanged()
    }
}
