/*
 * Resolves a GroupRepository from the component's Koin instance registry, using the stored name,
 * scope and parameters. Each invoke makes a fresh resolve call, so whether the same instance
 * returns depends on how the definition is registered.
 */
package com.zalvaza.himabu.group.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.repository.GroupRepository
import org.koin.android.ext.android.getKoin

class KoinLazyProvider(private val callbacks:ComponentCallbacks,
                       private val name:String,
                       private val qualifier:org.koin.core.scope.Scope,
                       private val parameters:org.koin.core.parameter.ParameterDefinition) : () -> GroupRepository
{
    // Koin から GroupRepository を取得する
    override fun invoke() : GroupRepository
    {
        return callbacks.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(name, GroupRepository::class, qualifier, parameters)
        )
    }
}
