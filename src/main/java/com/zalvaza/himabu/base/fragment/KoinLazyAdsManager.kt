/*
 * Supplies an AdsManager from the owner's Koin container. Resolution waits until invoke runs, so
 * the object can act as a lazy initializer.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.ads.AdsManager
import org.koin.android.ext.android.getKoin

class KoinLazyAdsManager(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<AdsManager> {
    /**
     * Each call builds a new request from the stored name, scope and parameters; nothing is cached
     * here.
     */
    override fun invoke(): AdsManager {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, AdsManager::class, qualifier, parameters)
        )
    }
}
