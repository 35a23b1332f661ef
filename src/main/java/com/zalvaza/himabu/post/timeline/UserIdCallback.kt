/*
 * Opens the given user's page through the presenter, passing only user.id and the fragment's
 * context.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.realm.User

internal class UserIdCallback(private val fragment: TimelineFragment, private val user: User) : () -> Unit {

    override fun invoke() {
        fragment.presenter.openUserPage(fragment.requireContext(), user.id)
    }
}
