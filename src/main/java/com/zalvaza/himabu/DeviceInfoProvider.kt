package com.zalvaza.himabu

import android.content.Context

// Koin factory that builds a DeviceInfo from its registered dependencies.
internal class DeviceInfoProvider(private val scope: m.a.c.a.a_2) : (m.a.b.c.a_2)-> DeviceInfo {
  /**
   * Builds a new DeviceInfo per call; Context and HimabuConfig are resolved first, in constructor
   * order.
   */
  override fun invoke(it: m.a.b.c.a_2): DeviceInfo {
    val context = scope.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
    val config = scope.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig
    return DeviceInfo(context, config)
  }
}
