/*
 * Maps a boolean choice to the block-user API call for the held user's id; the choice itself is
 * ignored, so any value triggers a block.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

internal class BlockUserFunction(
    private val user: User,
    private val activity: ProfileActivity
) : Function<Boolean, io.reactivex.Maybe<EmptyResponse>> {

    override fun apply(choice: Boolean) = activity.apiClient.users.blockUser(user.id)
}
