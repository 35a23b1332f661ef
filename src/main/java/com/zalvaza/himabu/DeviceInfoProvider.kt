/*
 * Builds a DeviceInfo from the registered Android Context and HimabuConfig, resolving each by type
 * under the empty name and ignoring the ParameterList argument.
 */
package com.zalvaza.himabu

import android.content.Context

// Koin factory that builds a DeviceInfo from its registered dependencies.
internal class DeviceInfoProvider(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList)-> DeviceInfo {
  override fun invoke(it: org.koin.core.parameter.ParameterList): DeviceInfo {
    // This lookup succeeds only if a Context is registered with the container.
    val context = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
    val config = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig
    return DeviceInfo(context, config)
  }
}
