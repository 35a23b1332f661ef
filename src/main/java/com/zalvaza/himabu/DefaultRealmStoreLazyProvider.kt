/*
 * Defers looking up DefaultRealmStore in the component's Koin registry until invoked, passing
 * qualifier, parameters and defaultValue through unchanged on every call.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.data.DefaultRealmStore

class DefaultRealmStoreLazyProvider(private val component: org.koin.standalone.KoinComponent, private val qualifier: String, private val parameters: org.koin.core.scope.Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) : () -> Any? {
    override fun invoke(): Any? = component.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, DefaultRealmStore::class, parameters, defaultValue))
}
