/*
 * Forwards a tapped group to the group fragment's onGroupClick handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class GroupClickFunction(private val fragment: GroupFragment) : (Group) -> Unit {
    override fun invoke(group: Group) {
        fragment.onGroupClick(group)
    }
}
