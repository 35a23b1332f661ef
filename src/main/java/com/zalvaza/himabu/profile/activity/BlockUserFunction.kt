package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

internal class BlockUserFunction(
    private val user: User,
    private val activity: ProfileActivity
) : Function<Boolean, e.d.j<EmptyResponse>> {

    /**
     * Each emitted value becomes a block request for this user's id.
     */
    override fun apply(choice: Boolean) = getClient(activity).users.block(user.id)
}
