/*
 * Resolves a HimabuClient from the owner's Koin container on every invoke, forwarding the stored
 * name, scope and parameters as given.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuClient
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class HimabuClientProvider(
	private val owner: KoinComponent,
	private val name: String,
	private val scope: Scope?,
	private val parameters: ParameterDefinition
) : () -> Any? {
	
	override fun invoke(): Any? {
		val koin = this.owner.getKoin()
		return koin.get<HimabuClient>(this.name, this.scope, this.parameters)
	}
}
