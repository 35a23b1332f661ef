/*
 * Provides the CallManager through the owner's Koin container, resolving it on demand rather than
 * at construction.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.webrtc.CallManager
import org.koin.android.ext.android.getKoin

class KoinLazyCallManager(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<CallManager> {
    /**
     * Each call resolves anew from the stored qualifier name, scope and parameters, and the result
     * is not cached here.
     */
    override fun invoke(): CallManager {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, CallManager::class, qualifier, parameters)
        )
    }
}
