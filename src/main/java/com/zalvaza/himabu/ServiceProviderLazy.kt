package com.zalvaza.himabu

import com.zalvaza.himabu.repository.UserRepository
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Looks up UserRepository in Koin by name, scope and parameters on every call; nothing is cached
 * here.
 */
class ServiceProviderLazy(
    private val component: KoinComponent,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> UserRepository {
    override fun invoke(): UserRepository =
        component.getKoin().get(name, scope, parameters)
}
