/*
 * Forwards a User to fragment.onProfileClick; supplied as the adapter's onProfileClick callback.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.realm.User

internal class OnProfileClickReference(
    private val fragment: TimelineFragment
) : (User) -> Unit {

    override fun invoke(p1: User) {
        return fragment.onProfileClick(p1)
    }
}
