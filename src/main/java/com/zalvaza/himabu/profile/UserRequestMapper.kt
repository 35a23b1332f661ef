/*
 * Maps an incoming Boolean to the block request for the user fixed at construction. The Boolean is
 * ignored, so each emission yields a new request for that user's id.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Sends the block request for the given user.
 */
internal class UserRequestMapper(private val repository: UserFollowManager, private val user: User) : Function<Boolean, Maybe<EmptyResponse>> {
    @Throws(Exception::class)
    override fun apply(aBoolean: Boolean): Maybe<EmptyResponse> {
        return repository.userInteractor.blockUser(user.id)
    }
}
