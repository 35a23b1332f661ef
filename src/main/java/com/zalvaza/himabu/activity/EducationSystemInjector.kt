/*
 * Lazily obtainable EducationSystem: invoking this object queries Koin through the owner for that
 * type, forwarding the stored qualifier, scope and parameters, and it holds no cached result.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.EducationSystem
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class EducationSystemInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> EducationSystem {
    override fun invoke(): EducationSystem {
        return owner.getKoin().get<EducationSystem>(qualifier, scope, parameters)
    }
}
