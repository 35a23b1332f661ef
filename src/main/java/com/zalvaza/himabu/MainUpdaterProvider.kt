package com.zalvaza.himabu

import com.zalvaza.himabu.main.AppUpdateManager

/**
 * Builds an AppUpdateManager from AppPreferences and DeviceInfo resolved through owner on each
 * call.
 */
class MainUpdaterProvider(private val owner: m.a.c.a.a_2) : (m.a.b.c.a_2) -> AppUpdateManager {
    override fun invoke(it: m.a.b.c.a_2): AppUpdateManager {
        val prefs = owner.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
        val deviceInfo = owner.c().a().a(m.a.b.b.k_2("", DeviceInfo::class, null, m.a.b.c.c_2.a())) as DeviceInfo
        return AppUpdateManager(prefs, deviceInfo)
    }
}
