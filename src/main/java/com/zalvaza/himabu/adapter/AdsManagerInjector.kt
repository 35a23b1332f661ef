package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.ads.AdsManager
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves AdsManager again through owner.getKoin().
 */
class AdsManagerInjector(private val owner: KoinComponent, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> AdsManager {
    override fun invoke(): AdsManager =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, AdsManager::class, parameters, defaultValue))
}
