/*
 * Builds an AnalyticsTracker from four Koin definitions pulled from the module it is given.
 */
package com.zalvaza.himabu

import android.app.Application
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class AnalyticModuleFactory(private val container: ModuleDefinition) : (ParameterList) -> AnalyticsTracker {
    /**
     * The Koin parameters are ignored; each of the four arguments must itself be defined in the
     * container, or the lookup fails.
     */
    override fun invoke(it: ParameterList) =
        AnalyticsTracker(container.get<Application>(), container.get<HimabuConfig>(), container.get<AppPreferences>(), container.get<SessionManager>())
}
