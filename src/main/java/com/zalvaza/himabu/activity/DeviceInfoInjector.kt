/*
 * Looks up a DeviceInfo in the owner's Koin instance registry on every invoke, building the
 * request from the stored qualifier, scope and parameter definition. Its function type lets it
 * feed lazy delegation.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.DeviceInfo
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

class DeviceInfoInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> DeviceInfo {
    override fun invoke(): DeviceInfo =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, DeviceInfo::class, parameters, defaultValue))
}
