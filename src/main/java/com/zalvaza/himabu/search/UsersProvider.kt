package com.zalvaza.himabu.search

import com.zalvaza.himabu.repository.UserRepository2

internal class UsersProvider(private val fragment: SearchUserFragment) : () -> UserRepository2 {
    override fun invoke(): UserRepository2 {
        // Read on each call, so it reflects the fragment's apiClient at that moment.
        return fragment.apiClient.users
    }
}
