/*
 * Opens a tapped user's profile through the navigator of the ReplyInfoPopup behind the given
 * MentionAdapterFactory.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.realm.User

internal class OpenUserProfileLambda(private val owner: MentionAdapterFactory) : (User) -> Unit {
    override fun invoke(user: User) = openProfile(user)

    private fun openProfile(user: User) {
        owner.owner.navigator.openProfileOfUser(user)
    }
}
