package com.zalvaza.himabu.search

import com.zalvaza.himabu.listitems.UserBigAdapter
import com.zalvaza.himabu.ui.openProfileOfUser

class UserListAdapterProvider(private val fragment: SearchUserFragment): () -> UserBigAdapter {
    override fun invoke(): UserBigAdapter {
        // The account id is read once, when this adapter is built; clicks go back to the fragment.
        return UserBigAdapter(fragment.account.id,
                { user ->
                    fragment.prefs.openProfileOfUser(user)
                },
                { user ->
                    fragment.onPopupButtonClick(user)
                })
    }
}
