/*
 * Resolves FeatureFlags from the owner's Koin registry lazily, once invoke is called, as a
 * Function0 initializer.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.util.FeatureFlags
import org.koin.android.ext.android.getKoin

class KoinLazyFeatureFlags(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<FeatureFlags> {
    /**
     * Each call resolves again with the same qualifier name, scope and parameters; this class
     * keeps no cached value.
     */
    override fun invoke(): FeatureFlags {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, FeatureFlags::class, qualifier, parameters)
        )
    }
}
