package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupUserResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal class GroupUsersLoadedConsumer(private val fragment: GroupMemberFragment, private val page: Int) : Consumer<GetGroupUserResponse> {
    override fun accept(response: GetGroupUserResponse) {
        // Entries without a user are dropped.
        val users = response.groupUsers.mapNotNull { it.user }
        // When that lookup gives null, the previous cursor is kept.
        fragment.nextCursor = users.lastOrNull()?.id ?: fragment.nextCursor
        // false here, true in the plain-users consumer.
        // Page 0 replaces the list, later pages append: 20 shown plus 20 loaded gives 40.
        fragment.createAdapter().users = if (page == 0) users else fragment.createAdapter().users + users
    }
}
