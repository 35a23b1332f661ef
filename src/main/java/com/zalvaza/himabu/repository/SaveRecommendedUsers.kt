/*
 * Overwrites the stored recommended user id list with the fetched ids copied into a list,
 * replacing rather than merging earlier values.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetRecommendedUserIdsResponse
import io.reactivex.functions.Consumer

internal class SaveRecommendedUsers internal constructor(private val userRepo: UserRepository2) : Consumer<GetRecommendedUserIdsResponse> {

    override fun accept(response: GetRecommendedUserIdsResponse) {

        userRepo.prefs.recommendedUserIdList = response.userId.toList()
    }
}
