/*
 * Pairs a list of users with a nullable last follow id Long.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetFollowUsersResponse(
    val lastFollowId: Long? = null,
    val users: List<User> = emptyList()
)
