/*
 * Assigns the given title, which may be null, to the user's title field.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.model.realm.User

object SetUserTitleAction : Function2<User, String?, Unit> {
    override fun invoke(user: User, title: String?) {
        user.title = title
    }
}
