package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.groupinfo.adapter.GroupListAdapter
import com.zalvaza.himabu.model.Group

/**
 * Callback to the adapter's updatePending; every invocation copies the group's pending status
 * into the adapter's row for that group.
 */
internal class UpdateGroupPendingStatusReference(private val adapter: GroupListAdapter) : (Group) -> Unit {
    override operator fun invoke(group: Group) {
        adapter.updatePending(group)
    }
}
