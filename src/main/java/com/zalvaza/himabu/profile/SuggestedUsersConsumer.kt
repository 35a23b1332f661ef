/*
 * Stores each users response in the manager's suggestedUsers, tagged with the suggest type fixed
 * at construction, and replaces whatever was stored before.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.SuggestedUsers
import io.reactivex.functions.Consumer

internal class SuggestedUsersConsumer(private val repository: UserFollowManager, private val suggestType: SuggestedUsers.SuggestType) : Consumer<GetUsersResponse> {

    @Throws(Exception::class)
    override fun accept(getUsersResponse: GetUsersResponse) {
        repository.suggestedUsers = SuggestedUsers(suggestType, getUsersResponse.users)
    }

}
