/*
 * Default swipe-title provider that returns null for every user.
 */
package com.zalvaza.himabu.listitems

import com.zalvaza.himabu.model.realm.User

object NullSwipeActionTitle: (User) -> String? {

    override fun invoke(it: User) = null
}
