/*
 * Builds a GroupInfoAdapter for the fragment's group. It wires in action objects and lambdas for
 * showing members, banned members, the moderator help page, sharing and editing, and for leaving
 * the group. It then sets the adapter's swipe and selected-user state from the signed-in account.
 * Each invoke creates a new adapter. The lambdas capture the fragment and read fragment.group only
 * when they run.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Intent
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.group.activity.CreateGroupActivity
import com.zalvaza.himabu.group.activity.GroupMemberActivity
import com.zalvaza.himabu.group.bannedmember.GroupBannedMemberActivity
import com.zalvaza.himabu.groupinfo.adapter.GroupInfoAdapter
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.post.create.CreatePostActivity

internal class GroupInfoPresenterFactory(val fragment: GroupInfoFragment) : () -> GroupInfoAdapter {
    override fun invoke(): GroupInfoAdapter {
        val presenter = GroupInfoAdapter(
                fragment.group,
                OpenUserProfileAction(this),
                OnItemSwipeClickReference(fragment),
                OpenTransferOwnerAction(this),
                LoadGroupAction(this),
                {
                    // Called with only the context and the group id.
                    GroupMemberActivity.startActivity(fragment.requireContext(), fragment.group.id)
                },
                {
                    GroupBannedMemberActivity.start(fragment.requireContext(), fragment.group.id)
                },
                {
                    // Opens the moderator help URL, with the help string passed as the second
                    // argument.
                    fragment.navigator.openWeb(fragment.getString(R.string.url_group_moderator), fragment.getString(R.string.group_info_help))
                },
                {
                    val intent = CreatePostActivity.IntentFactory.createGroupShareIntent(fragment.requireActivity(), fragment.group)
                    // The result returns to the fragment's onActivityResult under the GROUP_SHARE
                    // request code.
                    fragment.startActivityForResult(intent, ActivityRequest.GROUP_SHARE.requestCode)
                },
                {
                    val intent = Intent(fragment.requireContext(), CreateGroupActivity::class.java)
                    // The group is serialized as JSON under the "group" extra, and the receiving
                    // activity must read that same key.
                    intent.putExtra("group", fragment.group.toJson())
                    fragment.startActivity(intent)
                },
                ConfirmLeaveAction(this)
        )
        // Update account.
        val user = fragment.account.currentUser
        // Swiping a sub-manager away is for the owner only. It is set only when both the user and the group owner are known; otherwise
        // the adapter keeps its own default.
        if (user != null && presenter.group.owner != null) {
            presenter.swipeEnabled = user.id == presenter.group.owner!!.id
        }
        // selectedUser is set even when no user is signed in.
        presenter.selectedUser = user
        return presenter
    }

}
