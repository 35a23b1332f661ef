/*
 * A deferred supplier of EducationSystem. It resolves from the Koin container of the given
 * ComponentCallbacks owner only when invoked.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.EducationSystem
import org.koin.android.ext.android.getKoin

class KoinLazyEducationSystem(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<EducationSystem> {
    /**
     * Each call repeats the registry lookup with the stored name, scope and parameters, and
     * nothing is kept afterwards.
     */
    override fun invoke(): EducationSystem {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, EducationSystem::class, qualifier, parameters)
        )
    }
}
