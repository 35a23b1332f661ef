package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.values.FlagPair
import io.reactivex.functions.Consumer

internal class FollowingCountConsumer(
    private val repository: AccountManager,
    private val follow: Boolean
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        // Throws if no current user is set. The local count moves by one per call and is not
        // refetched.
        val currentUser = repository.account.currentUser!!
        currentUser.followingsCount += (if (follow) 1 else -1)
        repository.dataStore.insert(currentUser)
        d.a.a.e_2.a().a(FlagPair(follow))
    }

}
