package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetBlockedUserIdsResponse
import e.d.d.g_2

internal class SaveBlockedUsers constructor(private val userRepo: UserRepository2) : g_2<GetBlockedUserIdsResponse> {

    override fun accept(response: GetBlockedUserIdsResponse) {

        // Replaces the whole local block list with the server's ids.
        userRepo.prefs.localUserBlockList = response.blockIds.toList()
    }
}
