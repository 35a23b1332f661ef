/*
 * Looks up the AppPreferences registered in Koin under the given name, scope and parameters each
 * time it is invoked, usable as a zero-argument provider.
 */
package com.zalvaza.himabu.post.customview

import com.zalvaza.himabu.AppPreferences
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class VcResolver(private val component: KoinComponent, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition) : Function0<AppPreferences> {
	override operator fun invoke() = component.getKoin().get<AppPreferences>(name, scope, parameters)
}
