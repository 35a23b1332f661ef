/*
 * Forwards a tap on a group's profile to the fragment's onProfileClick handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class ProfileClickFunction(private val fragment: GroupFragment) : (Group) -> Unit {
    override fun invoke(group: Group) {
        fragment.onProfileClick(group)
    }
}
