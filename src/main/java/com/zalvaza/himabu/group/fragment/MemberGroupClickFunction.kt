/*
 * Forwards a tapped group to the member fragment's onGroupClick handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class MemberGroupClickFunction(private val fragment: GroupMemberFragment) :
    (Group) -> Unit {
    override fun invoke(group: Group) {
        fragment.onGroupClick(group)
    }
}
