package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User

/**
 * Swipe callback whose invocation asks to ban the given user from the captured fragment's group.
 */
internal class BanUserReference(private val fragment: GroupMemberFragment) : (User) -> Unit {
    override operator fun invoke(user: User) {
        fragment.showBanDialog(user)
    }
}
