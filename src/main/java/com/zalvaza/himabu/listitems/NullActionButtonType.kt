/*
 * Default action-button state provider that returns null for every user.
 */
package com.zalvaza.himabu.listitems

import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.model.realm.User

object NullActionButtonType: (User) -> ActionButtonHolder.FollowState? {

    override fun invoke(it: User) = null
}
