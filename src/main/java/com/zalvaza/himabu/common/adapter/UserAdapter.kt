package com.zalvaza.himabu.common.adapter

import androidx.annotation.StringRes
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.userlist.UserListAdapter

/**
 * The user list with a swipe action that removes ("kicks") a user, such as a chat room's member
 * list. The swipe button shows [kickLabel] and calls [kickClickListener] with the row's user.
 */
class UserAdapter(
    onItemClick: (User) -> Unit = {},
    kickClickListener: (User) -> Unit = {},
    @StringRes kickLabel: Int? = null
) : UserListAdapter(onItemClick, onSwipeActionClick = kickClickListener, actionTextRes = kickLabel) {

    /** Whether rows can be swiped open to show the kick button; applied as rows are bound. */
    var isSwipeEnabled: Boolean
        get() = swipeEnabled
        @JvmName("setKickSwipeEnabled") set(value) {
            swipeEnabled = value
        }

    /** The listed users; every assignment rebinds the whole list. */
    var items: List<User>
        get() = users
        set(value) {
            users = value
        }
}
