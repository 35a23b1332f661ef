/*
 * Fetches a SessionManager from Koin through the held ComponentCallbacks on every invocation. It
 * passes the stored name, the optional scope and the parameter definition along unchanged.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.account.SessionManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class LazyApiComponentInject(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> SessionManager {
    override fun invoke(): SessionManager = callbacks.get<SessionManager>(name, scope, parameters)
}
