package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.AppPreferences
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves HimabuPreferences again through
 * owner.getKoin().
 */
class PreferencesInjector(private val owner: KoinComponent, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> AppPreferences {
    override fun invoke(): AppPreferences =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, AppPreferences::class, parameters, defaultValue))
}
