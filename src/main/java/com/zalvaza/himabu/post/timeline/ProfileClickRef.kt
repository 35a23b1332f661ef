/*
 * Forwards a User to the fragment's onProfileClick, giving the adapter a (User) -> Unit callback.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.realm.User

internal class ProfileClickRef(private val fragment: TimelineFragment) : (User) -> Unit {

    override fun invoke(user: User) {
        fragment.onProfileClick(user)
    }
}
