package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.listitems.UserActionItem

internal class UserActionsFactory(private val fragment: GroupJoinRequestFragment) : () -> UserActionItem {
    /**
     * Action buttons show only for users with no accept or reject flag yet; the button-type lookup
     * requires a non-null user.
     */
    override fun invoke() = UserActionItem(fragment.authManager,
        isActionVisible = { it -> fragment.getUserAcceptRejectFlags()[it] == null },
        actionButtonType = { user -> fragment.getUserActionButtonType(user!!) },
        onUserClick = { user -> fragment.navigator.openProfileOfUser(user) },
        onActionClick = fragment::onActionClick,
        onAccept = { it -> fragment.accept(it) },
        onReject = { it -> fragment.reject(it) })
}
