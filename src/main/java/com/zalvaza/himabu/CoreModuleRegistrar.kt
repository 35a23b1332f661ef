/*
 * Registers CoreComponentFactory as a Koin single, so one AdsManager is shared.
 */
package com.zalvaza.himabu

import org.koin.dsl.context.ModuleDefinition

internal object CoreModuleRegistrar : (ModuleDefinition) -> Unit {
    override fun invoke(module: ModuleDefinition) {
        val factory = CoreComponentFactory(module)
        module.single(definition = factory)
    }
}
