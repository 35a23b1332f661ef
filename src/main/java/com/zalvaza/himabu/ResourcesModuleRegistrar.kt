/*
 * Registers ResourcesProvider as a Koin factory, so each lookup calls it again.
 */
package com.zalvaza.himabu

import org.koin.dsl.context.ModuleDefinition

internal object ResourcesModuleRegistrar : (ModuleDefinition) -> Unit {
    override fun invoke(module: ModuleDefinition) {
        val provider = ResourcesProvider(module)
        module.factory(definition = provider)
    }
}
