/*
 * Handles a tap on a group. A non-owner who has not joined a private group gets the join-request
 * dialog, and everyone else opens GroupActivity on it.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.group.activity.GroupActivity
import com.zalvaza.himabu.group.dialog.GroupJoinRequestDialog
import com.zalvaza.himabu.model.Group

internal class JoinOrOpenGroupAction(private val fragment: GroupFragment, private val group: Group) : () -> Unit {

    override fun invoke() {
        // outsiders of a private group have to request to join first
        if (group.isPrivate && group.owner?.id != fragment.account.currentUser?.id && !group.isJoined) {
            (fragment.activity as BaseActivity).let {
                // The cast throws unless the activity is a BaseActivity. The callback passes the
                // group to the adapter's updatePending.
                GroupJoinRequestDialog(it, fragment.apiClient.api, group, UpdateGroupPendingStatusReference(fragment.adapter)).showDialog()
            }
        } else {
            GroupActivity.start(fragment.requireContext(), group.id)
        }
    }
}
