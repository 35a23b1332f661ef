package com.zalvaza.himabu

import com.zalvaza.himabu.penalty.BanState

// Koin factory that builds a BanState from its registered dependencies.
internal class BanStateProvider(private val scope: m.a.c.a.a_2) : (m.a.b.c.a_2)-> BanState {
  override fun invoke(it: m.a.b.c.a_2): BanState {
    // Each 'as' cast throws ClassCastException if a lookup returns another type; the order follows
    // BanState's constructor.
    val config = scope.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig
    val prefs = scope.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
    return BanState(config, prefs)
  }
}
