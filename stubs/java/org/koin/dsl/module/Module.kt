// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): module { } declares definitions, which are
// collected when startKoin loads the module into a context.
package org.koin.dsl.module

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition

typealias Module = (KoinContext) -> ModuleDefinition

fun module(
    createOnStart: Boolean = false,
    override: Boolean = false,
    definition: ModuleDefinition.() -> Unit
): Module = { context -> ModuleDefinition(createOnStart, override, context).apply(definition) }
