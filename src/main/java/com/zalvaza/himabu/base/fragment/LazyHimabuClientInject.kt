/*
 * Resolves a HimabuClient from Koin through the held ComponentCallbacks each time it is invoked.
 * It forwards the stored name, the nullable scope and the parameters as given.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.api.HimabuClient
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class LazyHimabuClientInject(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> HimabuClient {
    override fun invoke(): HimabuClient = callbacks.get<HimabuClient>(name, scope, parameters)
}
