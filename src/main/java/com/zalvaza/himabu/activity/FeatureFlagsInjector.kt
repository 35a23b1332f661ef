/*
 * Returns FeatureFlags from the owner's Koin container each time it is called, with the qualifier,
 * scope and parameter definition supplied when the object was created.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.util.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class FeatureFlagsInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags {
        return owner.getKoin().get<FeatureFlags>(qualifier, scope, parameters)
    }
}
