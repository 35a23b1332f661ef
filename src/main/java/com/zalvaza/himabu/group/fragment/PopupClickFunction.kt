/*
 * Forwards a group's popup tap to the group fragment's onPopupClick handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.Group

internal class PopupClickFunction(private val fragment: GroupFragment) : (Group) -> Unit {
    override fun invoke(group: Group) {
        fragment.onPopupClick(group)
    }
}
