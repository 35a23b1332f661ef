/*
 * Koin definition function: when an ApplicationConfigLoader is resolved, Koin invokes this with
 * the request's parameters, which are never read.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.repository.ApplicationConfigLoader
import com.zalvaza.himabu.util.FeatureFlags
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds the ApplicationConfigLoader, which fetches the server's app config into the preferences.
 */
class AccountViewModelFactory(private val scope: ModuleDefinition) : (ParameterList) -> ApplicationConfigLoader {
    override fun invoke(it: ParameterList): ApplicationConfigLoader {
        // Each dependency is looked up in the module scope. Koin throws if a type has no
        // definition, so the constructor never runs with a missing one.
        return ApplicationConfigLoader(
            config = scope.get<HimabuConfig>(),
            api = scope.get<HimabuApi>(),
            prefs = scope.get<AppPreferences>(),
            featureMaintenanceManager = scope.get<FeatureFlags>()
        )
    }
}
