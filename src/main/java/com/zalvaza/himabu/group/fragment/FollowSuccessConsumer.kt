package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import io.reactivex.functions.Consumer

/**
 * After a follow or unfollow went through, the member's row is bound again so its follow button
 * shows the user's new state.
 */
internal class FollowSuccessConsumer(private val holder: UserViewHolder, private val user: User) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        holder.bind(user)
    }
}
