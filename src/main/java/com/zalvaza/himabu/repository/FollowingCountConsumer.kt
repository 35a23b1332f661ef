/*
 * After a follow or unfollow succeeds, adjusts the current user's following count, saves that user
 * and posts FlagPair(follow).
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.values.FlagPair
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class FollowingCountConsumer(
    private val repository: UserRepository2,
    private val follow: Boolean
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        // Throws if no user is logged in.
        val currentUser = repository.account.currentUser!!
        // For example, 10 becomes 11 on follow and 9 on unfollow.
        currentUser.followingsCount += (if (follow) 1 else -1)
        repository.dataStore.insert(currentUser)
        EventBus.getDefault().post(FlagPair(follow))
    }

}
