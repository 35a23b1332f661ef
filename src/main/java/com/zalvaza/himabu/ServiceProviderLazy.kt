package com.zalvaza.himabu

import com.zalvaza.himabu.repository.AccountContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Looks up AccountContext in Koin by name, scope and parameters on every call; nothing is cached
 * here.
 */
class ServiceProviderLazy(
    private val component: KoinComponent,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> AccountContext {
    override fun invoke(): AccountContext =
        component.getKoin().get(name, scope, parameters)
}
