/*
 * Overwrites the locally stored block list with the fetched block ids as a list, so an empty
 * response clears it.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetBlockedUserIdsResponse
import io.reactivex.functions.Consumer

internal class SaveBlockedUsers constructor(private val userRepo: UserRepository2) : Consumer<GetBlockedUserIdsResponse> {

    override fun accept(response: GetBlockedUserIdsResponse) {

        userRepo.prefs.localUserBlockList = response.blockIds.toList()
    }
}
