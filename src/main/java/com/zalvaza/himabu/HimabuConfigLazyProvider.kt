/*
 * Resolves HimabuConfig from the component's Koin registry each time it is invoked, using the
 * qualifier, scope and parameter definition fixed at construction.
 */
package com.zalvaza.himabu

class HimabuConfigLazyProvider(private val component: org.koin.standalone.KoinComponent, private val qualifier: String, private val parameters: org.koin.core.scope.Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) : () -> Any? {
    override fun invoke(): Any? = component.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, HimabuConfig::class, parameters, defaultValue))
}
