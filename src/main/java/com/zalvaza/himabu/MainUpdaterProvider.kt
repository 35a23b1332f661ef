/*
 * Koin factory function that ignores its ParameterList. It resolves AppPreferences and DeviceInfo
 * from the registry by class, with an empty name and no parameters, and builds a new
 * AppUpdateManager from them on every call.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.main.AppUpdateManager

class MainUpdaterProvider(private val owner: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> AppUpdateManager {
    override fun invoke(it: org.koin.core.parameter.ParameterList): AppUpdateManager {
        val prefs = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
        val deviceInfo = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", DeviceInfo::class, null, org.koin.core.parameter.emptyParameterDefinition())) as DeviceInfo
        return AppUpdateManager(prefs, deviceInfo)
    }
}
