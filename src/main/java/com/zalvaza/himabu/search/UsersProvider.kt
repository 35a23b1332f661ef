/*
 * Supplier that reads the fragment's api.users each time it is invoked, rather than keeping it.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.account.AccountManager

internal class UsersProvider(private val fragment: SearchUserFragment) : () -> AccountManager {
    override fun invoke(): AccountManager {
        return fragment.api.users
    }
}
