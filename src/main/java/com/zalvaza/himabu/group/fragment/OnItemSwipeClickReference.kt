package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User

/**
 * Swipe callback whose invocation removes the given user as moderator on the captured
 * GroupInfoFragment.
 */
internal class OnItemSwipeClickReference(private val fragment: GroupInfoFragment) : (User) -> Unit {

    override fun invoke(user: User) {
        fragment.removeModerator(user)
    }
}
