/*
 * Resolves a SessionManager through the Koin instance registry of the given ComponentCallbacks
 * owner each time it is invoked, from the stored qualifier, scope and parameter definition. It is
 * usable as a lazy initializer.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.account.SessionManager
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

class SessionManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> SessionManager {
    override fun invoke(): SessionManager =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, SessionManager::class, parameters, defaultValue))
}
