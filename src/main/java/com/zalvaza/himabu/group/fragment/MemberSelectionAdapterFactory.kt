/*
 * Builds a UserSelectionAdapter for the signed-in user, allowing selection only when the fragment
 * is in multi-select mode.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.userlist.UserSelectionAdapter

internal class MemberSelectionAdapterFactory(private val fragment: GroupMemberSelectionFragment) : () -> UserSelectionAdapter {
    override fun invoke(): UserSelectionAdapter {
        return UserSelectionAdapter(fragment.account.currentUser).also { adapter ->
            adapter.selectable = fragment.isMultiSelect
        }
    }
}
