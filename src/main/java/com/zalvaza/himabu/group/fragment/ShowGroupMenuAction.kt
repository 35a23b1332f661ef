/*
 * Opens the group's bottom-sheet menu after storing the group on the fragment. Which items it
 * shows depends on privacy, membership and ownership.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.GROUP_INFO
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.GROUP_REPORT
import com.zalvaza.himabu.model.Group

internal class ShowGroupMenuAction(private val fragment: GroupFragment, private val group: Group) : () -> Unit {

    override fun invoke() {
        fragment.group = group

        // Throws NullPointerException when currentUser is null.
        val user = fragment.account.currentUser!!
        // Compares the whole User with equals, not by id.
        val groupOwner = group.owner != null && group.owner == user

        mutableListOf<ActionType>().apply {
            // Info is hidden only for private groups the user has not joined.
            if (!group.isPrivate || group.isPrivate && group.isJoined) {
                add(GROUP_INFO)
            }
            if (!groupOwner) {
                add(GROUP_REPORT)
            }
        }.let {
            BottomSheetMenuDialog.createDialog(it).show(fragment.childFragmentManager, "menu")
        }
    }
}
