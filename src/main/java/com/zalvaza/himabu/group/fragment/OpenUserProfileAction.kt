/*
 * Opens the given user's profile through the factory fragment's navigator.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User

internal class OpenUserProfileAction(private val factory: GroupInfoPresenterFactory) : (User) -> Unit {

    override fun invoke(user: User) {
        factory.fragment.navigator.openProfileOfUser(user)
    }
}
