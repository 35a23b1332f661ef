package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetUsersResponse
import io.reactivex.functions.Consumer

internal class UsersResponseConsumer(private val fragment: GroupJoinRequestFragment, private val pageIndex: Int) : Consumer<GetUsersResponse> {
    override fun accept(response: GetUsersResponse) {
        val users = response.getUsers()
        // An empty page keeps the old cursor.
        fragment.setNextCursor(users.firstOrNull()?.id ?: fragment.getNextCursor())
        // Page 0 reloads: flags are cleared and items replaced; later pages append.
        if (pageIndex == 0) {
            fragment.setUserAcceptRejectFlags(mapOf())
        }
        fragment.createAdapter().items = if (pageIndex == 0) users else fragment.createAdapter().items + users
    }
}
