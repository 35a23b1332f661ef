/*
 * Function object that resolves a BanState from the owner's Koin container on every call, passing
 * along the qualifier, optional scope and parameter definition fixed at construction.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.penalty.BanState
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class BanStateInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> BanState {
    override fun invoke(): BanState {
        return owner.getKoin().get<BanState>(qualifier, scope, parameters)
    }
}
