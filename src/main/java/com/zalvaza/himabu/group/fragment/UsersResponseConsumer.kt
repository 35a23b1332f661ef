/*
 * Applies one page of join request users to the fragment, moving the paging cursor and filling the
 * adapter.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetUsersResponse
import io.reactivex.functions.Consumer

internal class UsersResponseConsumer(private val fragment: GroupJoinRequestFragment, private val pageIndex: Int) : Consumer<GetUsersResponse> {
    override fun accept(response: GetUsersResponse) {
        val users = response.users
        // The cursor moves to the last user's id; an empty page keeps the old cursor.
        fragment.nextCursor = users.lastOrNull()?.id ?: fragment.nextCursor
        if (pageIndex == 0) {
            // Page 0 clears the accept/reject flags, which also triggers a redraw through the
            // flags' observer.
            fragment.userAcceptRejectFlags = mapOf()
        }
        // Page 0 replaces the items, and later pages append to the current ones.
        fragment.createAdapter().items = if (pageIndex == 0) users else fragment.createAdapter().items + users
    }
}
