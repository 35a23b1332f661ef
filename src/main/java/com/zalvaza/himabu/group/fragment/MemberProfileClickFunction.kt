/*
 * Opens the profile of a tapped user through the member fragment's navigator.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User

internal class MemberProfileClickFunction(private val fragment: GroupMemberFragment) :
    (User) -> Unit {
    override fun invoke(user: User) {
        fragment.navigator.openProfileOfUser(user)
    }
}
