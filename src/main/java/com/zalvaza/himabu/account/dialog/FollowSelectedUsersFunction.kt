/*
 * Runs after post creation: ignores the created-post response and calls followUsers through the
 * owner dialog's client with the user ids fixed at construction.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class FollowSelectedUsersFunction(private val owner: NextOrSubmitAction, private val userIds: List<Long>) : Function<CreatePostResponse, MaybeSource<EmptyResponse>> {
    override fun apply(it: CreatePostResponse): MaybeSource<EmptyResponse> {
        return owner.dialog.client.api.followUsers(userIds)
    }

}
