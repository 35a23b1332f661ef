/*
 * When invoked, fetches a DarkModeManager from the Koin container of the owning ComponentCallbacks
 * with the qualifier, nullable scope and parameters it was built with, and returns it.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.base.DarkModeManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class DarkModeManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> DarkModeManager {
    override fun invoke(): DarkModeManager {
        return owner.getKoin().get<DarkModeManager>(qualifier, scope, parameters)
    }
}
