/*
 * Wraps TimelineFragment.onFollowClick as a one-argument function that receives the user to
 * follow.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.realm.User

internal class TimelineFollowClickRef(private val fragment: TimelineFragment) : Function1<User, Unit> {
    override fun invoke(user: User) {
        fragment.onFollowClick(user)
    }
}
