package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

// Removes the unblocked user from the locally stored block list
internal class UpdateUserCacheOnSuccess internal constructor(private val userRepo: UserRepository2,
                                                             private val userId: Long) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        // The stored block list is read, userId is taken out, then it is written back as a whole.
        userRepo.prefs.localUserBlockList = userRepo.prefs.localUserBlockList.minus(userId)
    }
}
