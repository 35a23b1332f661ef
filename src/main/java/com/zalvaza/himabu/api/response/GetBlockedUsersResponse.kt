/*
 * Pairs a list of users with a nullable count and a nullable last id.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetBlockedUsersResponse(
    val blockedCount: Int? = null,
    val lastId: Long? = null,
    val users: List<User> = emptyList()
)
