package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.HimabuConfig
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves HimabuConfig again through
 * owner.getKoin().
 */
class ConfigInjector(private val owner: KoinComponent, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> HimabuConfig {
    override fun invoke(): HimabuConfig =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, HimabuConfig::class, parameters, defaultValue))
}
