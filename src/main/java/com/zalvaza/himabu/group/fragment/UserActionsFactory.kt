/*
 * Builds the join request row item, wiring each of its callbacks to the join request fragment.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.listitems.UserActionItem

internal class UserActionsFactory(private val fragment: GroupJoinRequestFragment) : () -> UserActionItem {
    override fun invoke() = UserActionItem(fragment.account,
        isAcceptRejectVisible = { it -> fragment.userAcceptRejectFlags[it] == null },
        getActionButtonType = { user -> fragment.getUserState(user) },
        onItemClick = { user -> fragment.navigator.openProfileOfUser(user) },
        onActionClick = fragment::onUserClicked,
        onAcceptClick = { it -> fragment.acceptUser(it) },
        onRejectClick = { it -> fragment.declineUser(it) })
}
