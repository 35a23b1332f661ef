package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.repository.UserRepository

/**
 * Builds an IdCardCheckManager from AppPreferences, SessionManager and UserRepository resolved
 * through owner on each call.
 */
class IdCardCheckProvider(private val owner: m.a.c.a.a_2) : (m.a.b.c.a_2) -> IdCardCheckManager {
    override fun invoke(it: m.a.b.c.a_2): IdCardCheckManager {
        val prefs = owner.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
        val account = owner.c().a().a(m.a.b.b.k_2("", SessionManager::class, null, m.a.b.c.c_2.a())) as SessionManager
        val userRepository = owner.c().a().a(m.a.b.b.k_2("", UserRepository::class, null, m.a.b.c.c_2.a())) as UserRepository
        return IdCardCheckManager(prefs, account, userRepository)
    }
}
