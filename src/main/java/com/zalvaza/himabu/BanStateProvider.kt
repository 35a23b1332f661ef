/*
 * Each invoke looks up HimabuConfig and AppPreferences by type under the empty name with no scope,
 * then passes both to BanState; the ParameterList is ignored.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.penalty.BanState

// Koin factory that builds a BanState from its registered dependencies.
internal class BanStateProvider(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList)-> BanState {
  override fun invoke(it: org.koin.core.parameter.ParameterList): BanState {
    // The cast to HimabuConfig throws ClassCastException if the registry returns an object of
    // another type.
    val config = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig
    val prefs = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
    return BanState(config, prefs)
  }
}
