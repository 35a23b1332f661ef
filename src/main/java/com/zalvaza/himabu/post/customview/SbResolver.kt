/*
 * Looks up the DeviceInfo registered in Koin under the given name, scope and parameters each time
 * it is invoked, usable wherever a zero-argument provider is expected.
 */
package com.zalvaza.himabu.post.customview

import com.zalvaza.himabu.DeviceInfo
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class SbResolver(private val component: KoinComponent, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition) : Function0<DeviceInfo> {
	override operator fun invoke() = component.getKoin().koinContext.get<DeviceInfo>(name, scope, parameters)
}
