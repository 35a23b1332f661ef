/*
 * When invoked, fetches AppPreferences from the owner's Koin container with the stored name, scope
 * and parameters, returning it as Any? for the caller to cast.
 */
package com.zalvaza.himabu.post.customview

import com.zalvaza.himabu.AppPreferences
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class PrefsLookupThree(
    @JvmField val owner: KoinComponent,
    @JvmField val name: String,
    @JvmField val qualifier: Scope?,
    @JvmField val parameters: ParameterDefinition
) : () -> Any? {
	override fun invoke(): Any? {
		return owner.getKoin().get<AppPreferences>(name, qualifier, parameters)
	}
}
