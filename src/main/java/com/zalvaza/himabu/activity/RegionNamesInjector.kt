/*
 * A supplier of RegionNames that runs a Koin lookup through the owner each time it is invoked,
 * forwarding the constructor's qualifier, optional scope and parameters unchanged.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.RegionNames
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class RegionNamesInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> RegionNames {
    override fun invoke(): RegionNames {
        return owner.getKoin().get<RegionNames>(qualifier, scope, parameters)
    }
}
