/*
 * Maps a users response to its users list, as an RxJava map step.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.realm.User

internal object GroupUsersExtractor : io.reactivex.functions.Function<GetUsersResponse, List<User>> {
    override fun apply(it: GetUsersResponse): List<User> {
        return it.users
    }
}
