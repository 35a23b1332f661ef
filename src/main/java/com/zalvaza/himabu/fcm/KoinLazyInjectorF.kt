/*
 * Wraps a SessionManager lookup as a no-argument function, reaching Koin through the
 * ComponentCallbacks getKoin extension. Each invoke repeats the registry query with the stored
 * name, scope and parameters, and no result is kept.
 */
package com.zalvaza.himabu.fcm

import android.content.ComponentCallbacks
import com.zalvaza.himabu.account.SessionManager
import org.koin.android.ext.android.getKoin

// Resolves the instance from the Koin registry of the given component.
class KoinLazyInjectorF(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any? {
    override fun invoke(): Any? = componentCallbacks.getKoin().instanceRegistry
        .resolve(org.koin.core.instance.InstanceRequest(qualifierName, SessionManager::class, qualifier, parametersProvider))
}
