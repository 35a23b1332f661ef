/*
 * Stores the loaded users on the login activity, keeping at most the first nine.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.api.response.GetUsersResponse
import io.reactivex.functions.Consumer

internal class UsersLoadedConsumer(private val activity: LoginActivity) : Consumer<GetUsersResponse> {
    override fun accept(t: GetUsersResponse) {
        // take keeps the whole list when it has fewer than nine entries, and an empty response
        // leaves users empty.
        activity.users = t.users.take(9)
    }
}
