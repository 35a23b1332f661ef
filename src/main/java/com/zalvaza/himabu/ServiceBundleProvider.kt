package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.webrtc.CallManager

// Koin factory that builds a CallManager from its registered dependencies.
internal class ServiceBundleProvider(private val scope: m.a.c.a.a_2) : (m.a.b.c.a_2)-> CallManager {
  /**
   * Resolves eight dependencies from the same scope, then builds a new CallManager on every call.
   */
  override fun invoke(it: m.a.b.c.a_2): CallManager {
    // Each 'as' cast throws ClassCastException if a lookup yields another type.
    val context = scope.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
    val config = scope.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig
    val deviceInfo = scope.c().a().a(m.a.b.b.k_2("", DeviceInfo::class, null, m.a.b.c.c_2.a())) as DeviceInfo
    val prefs = scope.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
    val realmStore = scope.c().a().a(m.a.b.b.k_2("", RealmStore::class, null, m.a.b.c.c_2.a())) as RealmStore
    val pushNotifier = scope.c().a().a(m.a.b.b.k_2("", PushNotifier::class, null, m.a.b.c.c_2.a())) as PushNotifier
    val api = scope.c().a().a(m.a.b.b.k_2("", HimabuApi::class, null, m.a.b.c.c_2.a())) as HimabuApi
    val analytics = scope.c().a().a(m.a.b.b.k_2("", AnalyticsTracker::class, null, m.a.b.c.c_2.a())) as AnalyticsTracker
    // Arguments are passed by position in lookup order; keep this list aligned with CallManager's
    // constructor parameters.
    return CallManager(context, config, deviceInfo, prefs, realmStore, pushNotifier, api, analytics)
  }
}
