/*
 * Carries a list of users, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetUsersResponse(val users: List<User> = listOf())
