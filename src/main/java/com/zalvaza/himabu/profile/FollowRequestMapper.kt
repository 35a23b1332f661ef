/*
 * Turns a confirmed follow stream into the real follow or unfollow request for one user, sent
 * through the manager's user repository.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class FollowRequestMapper(
    private val presenter: UserFollowManager,
    private val user: User,
    private val follow: Boolean
) : Function<Boolean, Maybe<EmptyResponse>> {
    /**
     * The incoming Boolean is not used, because follow() lets only true values reach this step.
     */
    override fun apply(it: Boolean): Maybe<EmptyResponse> =
        presenter.userInteractor.followUser(user.id, follow)
}
