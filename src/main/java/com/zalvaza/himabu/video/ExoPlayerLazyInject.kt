/*
 * Supplies a deferred lookup of an ExoPlayer DataSource.Factory from the Koin registry reached
 * through the given component callbacks.
 */
package com.zalvaza.himabu.video

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class ExoPlayerLazyInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: String,
    private val parameters: org.koin.core.scope.Scope?,
    private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any {
    override fun invoke(): Any {
        // Every invoke repeats the lookup with the same qualifier, scope and parameter definition,
        // and returns the result typed only as Any.
        return callbacks.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, com.google.android.exoplayer2.upstream.DataSource.Factory::class, parameters, parametersProvider))
    }
}
