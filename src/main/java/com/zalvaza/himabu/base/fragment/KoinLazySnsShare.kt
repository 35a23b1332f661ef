/*
 * Provides SnsShare from the owner's Koin registry on demand, resolving only at the moment invoke
 * is called.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.enumswitch.SnsShare
import org.koin.android.ext.android.getKoin

class KoinLazySnsShare(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<SnsShare> {
    /**
     * Each call creates a fresh InstanceRequest, and the returned value is not kept by this class.
     */
    override fun invoke(): SnsShare {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, SnsShare::class, qualifier, parameters)
        )
    }
}
