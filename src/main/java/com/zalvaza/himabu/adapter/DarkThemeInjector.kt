package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.base.DarkModeManager
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves DarkTheme again through owner.getKoin().
 */
class DarkThemeInjector(private val owner: KoinComponent, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> DarkModeManager {
    override fun invoke(): DarkModeManager =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, DarkModeManager::class, parameters, defaultValue))
}
