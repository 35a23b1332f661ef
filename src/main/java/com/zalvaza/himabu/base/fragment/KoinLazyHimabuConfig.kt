/*
 * Supplies HimabuConfig from the owner's Koin container on demand, so lookup happens at first use,
 * not at construction.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.HimabuConfig
import org.koin.android.ext.android.getKoin

class KoinLazyHimabuConfig(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<HimabuConfig> {
    /**
     * Each invocation issues a fresh registry request, and the resolved config is not stored by
     * this class.
     */
    override fun invoke(): HimabuConfig {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, HimabuConfig::class, qualifier, parameters)
        )
    }
}
