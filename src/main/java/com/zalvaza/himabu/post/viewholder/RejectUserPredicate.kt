/*
 * A user filter that returns false for every user, so no user is excluded.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.realm.User

internal object RejectUserPredicate : (User) -> Boolean {
    override fun invoke(user: User) = isExcluded(user)

    fun isExcluded(user: User) = false
}
