/*
 * Pairs a list of users with a nullable last timestamp Long.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetFollowRequestUsersResponse(
    val lastTimestamp: Long? = null,
    val users: List<User> = emptyList()
)
