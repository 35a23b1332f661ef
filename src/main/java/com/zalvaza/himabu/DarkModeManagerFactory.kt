/*
 * Builds a new DarkModeManager from the module's AppPreferences for a Koin definition; the
 * parameter list it receives is never read.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.base.DarkModeManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class DarkModeManagerFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> DarkModeManager {
	
	override fun invoke(it: ParameterList): DarkModeManager {
		val preferences = this.scope.get<AppPreferences>()
		return DarkModeManager(preferences)
	}
}
