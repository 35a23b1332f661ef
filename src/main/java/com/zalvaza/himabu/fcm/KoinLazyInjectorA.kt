/*
 * Wraps a DefaultRealmStore lookup as a no-argument function that can back lazy injection. Each
 * invoke queries the KoinComponent's registry again with the stored name, scope and parameters,
 * and nothing is cached here.
 */
package com.zalvaza.himabu.fcm

import com.zalvaza.himabu.data.DefaultRealmStore

// Resolves the instance from the Koin registry of the given component.
class KoinLazyInjectorA(
    private val koinOwner: org.koin.standalone.KoinComponent,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any? {
    override fun invoke(): Any? = koinOwner.getKoin().instanceRegistry
        .resolve(org.koin.core.instance.InstanceRequest(qualifierName, DefaultRealmStore::class, qualifier, parametersProvider))
}
