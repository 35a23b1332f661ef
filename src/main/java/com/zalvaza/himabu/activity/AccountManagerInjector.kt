package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.repository.AccountManager
import m.a.b.f.b_2

/**
 * Function object that can serve as a lazy initializer; every invoke repeats the AccountManager
 * lookup through owner.
 */
class AccountManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> AccountManager {
    override fun invoke(): AccountManager =
        m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier, AccountManager::class, parameters, defaultValue))
}
