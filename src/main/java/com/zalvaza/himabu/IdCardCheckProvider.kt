/*
 * Koin factory function whose ParameterList argument is ignored; it builds a new
 * IdCardCheckManager from registry lookups.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.repository.UserRepository2

/**
 * Builds an IdCardCheckManager from AppPreferences, SessionManager and AccountContext resolved
 * through owner on each call.
 */
class IdCardCheckProvider(private val owner: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> IdCardCheckManager {
    override fun invoke(it: org.koin.core.parameter.ParameterList): IdCardCheckManager {
        // Each lookup asks the registry by class, with an empty name and no parameters. A result
        // of another type fails the cast with ClassCastException.
        val prefs = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
        val account = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager
        val userRepository = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", UserRepository2::class, null, org.koin.core.parameter.emptyParameterDefinition())) as UserRepository2
        // Dependencies are passed in the order the constructor takes them: preferences, session,
        // then user repository.
        return IdCardCheckManager(prefs, account, userRepository)
    }
}
