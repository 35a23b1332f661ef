/*
 * Lists group members, each wrapped in a GroupUser that holds a nullable User.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class GetGroupUserResponse(
    val groupUsers: List<GroupUser> = emptyList()
) {
    class GroupUser(
        val user: User? = null
    )
}
