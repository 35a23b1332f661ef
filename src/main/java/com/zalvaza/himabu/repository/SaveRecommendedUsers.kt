package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetRecommendedUserIdsResponse
import e.d.d.g_2

internal class SaveRecommendedUsers internal constructor(private val userRepo: UserRepository2) : g_2<GetRecommendedUserIdsResponse> {

    override fun accept(response: GetRecommendedUserIdsResponse) {

        // Overwrites the stored recommended ids with the response list, rather than merging.
        userRepo.prefs.recommendedUserIdList = response.userId.toList()
    }
}
