/*
 * Resolves a SessionManager from the component's Koin container by name, scope and parameters on
 * each call; this object keeps no instance itself.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class AnalyticServiceProviderLazy(
    private val component: KoinComponent,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> SessionManager {
    override fun invoke(): SessionManager =
        component.getKoin().get(name, scope, parameters)
}
