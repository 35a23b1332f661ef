/*
 * Exposes a PushNotifier lookup as a no-argument function over the ComponentCallbacks' Koin
 * registry. Every invoke runs a new request built from the stored name, scope and parameters.
 */
package com.zalvaza.himabu.fcm

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

// Resolves the instance from the Koin registry of the given component.
class KoinLazyInjectorC(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any? {
    override fun invoke(): Any? = componentCallbacks.getKoin().instanceRegistry
        .resolve(org.koin.core.instance.InstanceRequest(qualifierName, PushNotifier::class, qualifier, parametersProvider))
}
