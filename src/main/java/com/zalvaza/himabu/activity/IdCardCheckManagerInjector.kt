/*
 * Resolves an IdCardCheckManager through the owner's Koin container whenever invoked, passing the
 * qualifier, scope and parameters captured at construction; no result is stored between calls.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class IdCardCheckManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> IdCardCheckManager {
    override fun invoke(): IdCardCheckManager {
        return owner.getKoin().get<IdCardCheckManager>(qualifier, scope, parameters)
    }
}
