/*
 * Koin factory function that ignores its ParameterList and builds a new IdCardChecker on every
 * call. It takes the enabled flag and the remote-config app name from HimabuConfig, the device
 * UUID from DeviceInfo, and an advertising id derived from the registered Context. Each lookup is
 * by class, with an empty name and no parameters.
 */
package com.zalvaza.himabu

import android.content.Context
import app.device.AdvertisingIdProvider
import app.idcard.IdCardChecker

class SettingsStateProvider(private val owner: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> IdCardChecker {
    override fun invoke(it: org.koin.core.parameter.ParameterList): IdCardChecker {
        // HimabuConfig is resolved here and again on the next line, once for each value read.
        val idCardCheckEnabled = (owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig).isIdCardCheckEnabled()
        val appName = (owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig).getRemoteConfigAppName()
        val deviceUuid = (owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", DeviceInfo::class, null, org.koin.core.parameter.emptyParameterDefinition())) as DeviceInfo).deviceUuid
        // The advertising id comes from AdvertisingIdProvider, given the Context resolved from the
        // registry.
        val advertisingId = AdvertisingIdProvider.getAdvertisingId(owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context)
        return IdCardChecker(idCardCheckEnabled, appName, deviceUuid, advertisingId)
    }
}
