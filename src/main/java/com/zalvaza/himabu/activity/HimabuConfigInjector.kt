/*
 * A () -> HimabuConfig that performs a Koin get for HimabuConfig through the owner on each call,
 * using the constructor's qualifier, optional scope and parameters.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.HimabuConfig
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class HimabuConfigInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> HimabuConfig {
    override fun invoke(): HimabuConfig {
        return owner.getKoin().get<HimabuConfig>(qualifier, scope, parameters)
    }
}
