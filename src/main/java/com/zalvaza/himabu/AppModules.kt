/*
 * Koin module values, each built from a definition object. HimabuApplication passes them to
 * startKoin along with the api modules.
 */
package com.zalvaza.himabu

import org.koin.dsl.module.module

val coreModule = module(definition = ResourcesModuleRegistrar)
val userModule = module(definition = StorageModule)
val networkModule = module(definition = AppModuleConfig)
val gifModule = module(definition = AppModuleDefinition)
val payModule = module(definition = AppModule)
val storeModule = module(definition = AnalyticModuleRegistrar)
val uiModule = module(definition = CoreModuleRegistrar)
