/*
 * Puts a group-users response into the fragment's adapter. The adapter's group is set to the
 * fragment's group, then its users become the non-null users, so [a, null, b] becomes [a, b].
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupUserResponse
import io.reactivex.functions.Consumer

internal class GroupMembersLoadConsumer(
    private val fragment: GroupInfoFragment
) : Consumer<GetGroupUserResponse> {

    override fun accept(response: GetGroupUserResponse) {
        fragment.adapter.group = fragment.group
        fragment.adapter.users = response.groupUsers.filter { it.user != null }
            .mapNotNull { it.user }
    }
}
