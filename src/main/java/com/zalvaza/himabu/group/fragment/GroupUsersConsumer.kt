/*
 * Handles one page of group users. It drops entries with no user and advances fragment.nextCursor.
 * It then appends to or replaces the selection adapter's items, removes excluded users and
 * refreshes the list.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupUserResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class GroupUsersConsumer (
        private val fragment: GroupMemberSelectionFragment,
        private val keepData: Int) : Consumer<GetGroupUserResponse> {

    override fun accept(groupUserResponse: GetGroupUserResponse?) {

        val groupUsers = groupUserResponse!!.groupUsers
        val users = ArrayList<User>()
        for (groupUser in groupUsers) {
            if (groupUser.user != null) {
                users.add(groupUser.user!!)
            }
        }
        // The cursor becomes the id of the first user in this page; an empty page leaves it
        // unchanged.
        fragment.nextCursor = if (users.isNotEmpty()) users[0].id else fragment.nextCursor
        // A non-zero keepData appends, so existing [a, b] plus page [c] gives [a, b, c]; zero
        // replaces the list with the page.
        val updatedUsers = if (keepData != 0.toInt()) {
            fragment.createSelectAdapter().items + users
        } else {
            users
        }
        fragment.createSelectAdapter().items = fragment.filterExcluded(updatedUsers)
        fragment.createSelectAdapter().notifyDataSetChanged()
    }
}
