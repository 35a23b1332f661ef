/*
 * Builds a new SessionManager from the module's HimabuConfig, AppPreferences and RealmStore for a
 * Koin definition, ignoring the parameter list.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ModelFactory2(
	private val scope: ModuleDefinition
) : (ParameterList) -> SessionManager {
	
	override fun invoke(it: ParameterList): SessionManager {
		val config = this.scope.get<HimabuConfig>()
		val preferences = this.scope.get<AppPreferences>()
		val realmStore = this.scope.get<RealmStore<RealmObject>>()
		// The constructor takes its arguments in config, preferences, store order.
		return SessionManager(config, preferences, realmStore)
	}
}
