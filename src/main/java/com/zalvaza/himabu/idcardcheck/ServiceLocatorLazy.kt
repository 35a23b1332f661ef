/*
 * Resolves an IdCardChecker through Koin's get for the owning Android component, using the stored
 * name, optional scope and parameter definition; each invoke performs a new lookup.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.ComponentCallbacks
import app.idcard.IdCardChecker
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class ServiceLocatorLazy(
    private val owner: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> IdCardChecker {
    override fun invoke(): IdCardChecker =
        owner.get<IdCardChecker>(name, scope, parameters)
}
