/*
 * Assembles a CallManager for the Koin container. It resolves eight registered services from the
 * module's registry, each by type under the empty name and with no scope, and passes them
 * positionally to the constructor. The ParameterList argument is never read. Every invoke repeats
 * all eight lookups, so whether the services are shared between CallManagers depends on how each
 * one is registered.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.webrtc.CallManager

// Koin factory that builds a CallManager from its registered dependencies.
internal class ServiceBundleProvider(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList)-> CallManager {
  override fun invoke(it: org.koin.core.parameter.ParameterList): CallManager {
    // Lookups run top to bottom; if one throws, the later ones are not attempted and no
    // CallManager is built.
    val context = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
    val config = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig
    val deviceInfo = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", DeviceInfo::class, null, org.koin.core.parameter.emptyParameterDefinition())) as DeviceInfo
    val prefs = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
    // RealmStore is requested by its raw class and then cast to RealmStore<RealmObject>. Generic
    // arguments are erased on the JVM, so this cast checks only RealmStore itself.
    val realmStore = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", RealmStore::class, null, org.koin.core.parameter.emptyParameterDefinition())) as RealmStore<RealmObject>
    val pushNotifier = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", PushNotifier::class, null, org.koin.core.parameter.emptyParameterDefinition())) as PushNotifier
    val api = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuApi::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuApi
    val analytics = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AnalyticsTracker::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AnalyticsTracker
    // The argument order follows the lookups above and must match the CallManager constructor's
    // parameter order.
    return CallManager(context, config, deviceInfo, prefs, realmStore, pushNotifier, api, analytics)
  }
}
