/*
 * Applies one page of users to the fragment's adapter and advances the paging cursor.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal class UsersLoadedConsumer(private val fragment: GroupMemberFragment, private val page: Int) : Consumer<GetUsersResponse> {
    override fun accept(response: GetUsersResponse) {
        val users = response.users
        // The cursor becomes the last user's id. A later page with 0 users keeps the old cursor.
        fragment.nextCursor = users.lastOrNull()?.id ?: fragment.nextCursor
        fragment.createAdapter().users = if (page == 0) users else fragment.createAdapter().users + users
    }
}
