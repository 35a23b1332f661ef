/*
 * After a successful follow or unfollow response, updates the user's local follow state and the
 * cached suggestions through the manager; the response itself is unused.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class FollowSuccessConsumer(
    private val presenter: UserFollowManager,
    private val user: User,
    private val follow: Boolean
) : Consumer<EmptyResponse> {
    override fun accept(t: EmptyResponse?) {
        presenter.updateFollowState(user, follow)
    }
}
