/*
 * Wraps a Koin lookup of CallManager as a () -> CallManager; nothing is cached, so each invocation
 * runs the lookup again with the constructor's qualifier, scope and parameters.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.webrtc.CallManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CallManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> CallManager {
    override fun invoke(): CallManager {
        return owner.getKoin().get<CallManager>(qualifier, scope, parameters)
    }
}
