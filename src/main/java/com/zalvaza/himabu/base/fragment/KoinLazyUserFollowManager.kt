/*
 * A deferred supplier that resolves UserFollowManager from the Koin container of the given owner
 * when invoked.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.UserFollowManager
import org.koin.android.ext.android.getKoin

class KoinLazyUserFollowManager(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<UserFollowManager> {
    /**
     * Every invocation repeats the registry lookup using the stored name, scope and parameters;
     * nothing is cached here.
     */
    override fun invoke(): UserFollowManager {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, UserFollowManager::class, qualifier, parameters)
        )
    }
}
