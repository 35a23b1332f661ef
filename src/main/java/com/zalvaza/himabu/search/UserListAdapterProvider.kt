/*
 * Function object that builds a UserBigAdapter for the fragment's current account user. The first
 * callback opens the given user's profile through the fragment's navigator; the second shows the
 * fragment's menu for that user.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.listitems.UserBigAdapter

class UserListAdapterProvider(private val fragment: SearchUserFragment): () -> UserBigAdapter {
    override fun invoke(): UserBigAdapter {
        return UserBigAdapter(fragment.account.currentUser,
                { user ->
                    fragment.navigator.openProfileOfUser(user)
                },
                { user ->
                    fragment.showUserMenu(user)
                })
    }
}
