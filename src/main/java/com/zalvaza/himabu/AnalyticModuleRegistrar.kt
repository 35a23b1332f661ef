/*
 * Registers AnalyticModuleFactory as a Koin single, so one AnalyticsTracker is shared by every
 * lookup.
 */
package com.zalvaza.himabu

import org.koin.dsl.context.ModuleDefinition

internal object AnalyticModuleRegistrar : (ModuleDefinition) -> Unit {
    override fun invoke(module: ModuleDefinition) {
        val factory = AnalyticModuleFactory(module)
        module.single(definition = factory)
    }
}
