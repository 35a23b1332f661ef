// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): the one started context of the process.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.dsl.module.Module

object StandAloneContext {
    private var context: KoinContext? = null

    val koinContext: KoinContext
        get() = context ?: throw IllegalStateException("Koin is not started: call startKoin(...) first")

    /** Loads the modules into a new context; one started before (an earlier Application) is closed. */
    @Synchronized
    fun startKoin(modules: List<Module>, setup: (KoinContext) -> Unit = {}): KoinContext {
        context?.close()
        val koin = KoinContext()
        context = koin
        setup(koin)
        modules.map { it(koin) }.forEach { module ->
            module.definitions.forEach { koin.instanceRegistry.declare(it, module.override) }
        }
        koin.instanceRegistry.createEagerInstances()
        return koin
    }

    @Synchronized
    fun stopKoin() {
        context?.close()
        context = null
    }
}
