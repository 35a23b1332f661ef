package com.zalvaza.himabu

import android.content.Context
import app.device.AdvertisingIdProvider
import app.idcard.IdCardChecker

/**
 * Builds an IdCardChecker from the config flag, remote app name, device UUID and advertising ID;
 * HimabuConfig is resolved once for each value.
 */
class SettingsStateProvider(private val owner: m.a.c.a.a_2) : (m.a.b.c.a_2) -> IdCardChecker {
    override fun invoke(it: m.a.b.c.a_2): IdCardChecker {
        val idCardCheckEnabled = (owner.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig).isIdCardCheckEnabled()
        val appName = (owner.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig).getRemoteConfigAppName()
        val deviceUuid = (owner.c().a().a(m.a.b.b.k_2("", DeviceInfo::class, null, m.a.b.c.c_2.a())) as DeviceInfo).getDeviceUuid()
        val advertisingId = AdvertisingIdProvider.getAdvertisingId(owner.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context)
        return IdCardChecker(idCardCheckEnabled, appName, deviceUuid, advertisingId)
    }
}
