/*
 * Rx mapping function that unwraps a GetUsersResponse into its users list. loadPage passes each
 * page response through the shared INSTANCE before the adapter is updated.
 */
package com.zalvaza.himabu.group.bannedmember

import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.realm.User

internal class UsersExtractor : io.reactivex.functions.Function<GetUsersResponse, List<User>> {
    @Throws(Exception::class)
    override fun apply(response: GetUsersResponse): List<User> {
        return response.users
    }

    companion object {
        val INSTANCE = UsersExtractor()
    }
}
