/*
 * Function that resolves an ExoPlayer DataSource.Factory from the owning component's Koin instance
 * registry, using the qualifier, optional scope and parameter definition it was built with.
 * Nothing is cached here, so each invocation makes a fresh registry lookup. Whether repeated calls
 * yield the same factory depends on how that definition is registered in Koin.
 */
package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class PlayerViewModelLazy(private val owner: ComponentCallbacks,
                        private val qualifier: String,
                        private val parameters: org.koin.core.scope.Scope?,
                        private val parametersProvider: org.koin.core.parameter.ParameterDefinition) : () -> com.google.android.exoplayer2.upstream.DataSource.Factory {

    override fun invoke(): com.google.android.exoplayer2.upstream.DataSource.Factory {
        return owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier,
            com.google.android.exoplayer2.upstream.DataSource.Factory::class,
            parameters,
            parametersProvider))
    }
}
