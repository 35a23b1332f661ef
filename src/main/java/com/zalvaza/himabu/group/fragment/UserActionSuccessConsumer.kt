/*
 * After a user action succeeds, appends that user to the join request adapter's items.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class UserActionSuccessConsumer(
    private val fragment: GroupJoinRequestFragment,
    private val user: User
) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        // The + builds a new list and does not check for duplicates, so a user already present is
        // added again.
        fragment.adapter.items = fragment.adapter.items + user
    }
}
