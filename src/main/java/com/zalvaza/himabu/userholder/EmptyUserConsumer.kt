/*
 * A shared no-op User callback, used as the default before a real handler is set.
 */
package com.zalvaza.himabu.userholder

import com.zalvaza.himabu.model.realm.User

object EmptyUserConsumer : (User) -> Unit {
    override fun invoke(user: User) = Unit
}
