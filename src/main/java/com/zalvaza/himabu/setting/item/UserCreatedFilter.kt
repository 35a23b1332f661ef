package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.policy.AccountDeletionPolicy
import io.reactivex.functions.Function

/**
 * Maps the fetched users to a check on their count and the user's creation date
 */
internal class UserCreatedFilter (private val user: User) : Function<GetUsersResponse, Boolean> {
    /**
     * Only the number of fetched users counts; AccountDeletionPolicy decides eligibility from that
     * count and the creation date.
     */
    override fun apply(t: GetUsersResponse): Boolean {
        return AccountDeletionPolicy.isEligible (t.users.size, user.createdAt)
    }
}
