/*
 * Pairs a list of users with a nullable last id Long.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetPostLikersResponse(
    val lastId: Long? = null,
    val users: List<User> = emptyList()
)
