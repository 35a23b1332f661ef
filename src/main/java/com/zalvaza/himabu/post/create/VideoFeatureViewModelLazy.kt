/*
 * Resolves a VideoPlayback from the owning component's Koin instance registry each time it is
 * invoked, by the stored qualifier, optional scope and parameter definition. No result is cached,
 * so repeated invocations each query the registry, and whether they share an instance depends on
 * the Koin definition.
 */
package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.getKoin

class VideoFeatureViewModelLazy(private val owner: ComponentCallbacks,
                                private val qualifier: String,
                                private val parameters: org.koin.core.scope.Scope?,
                                private val parametersProvider: org.koin.core.parameter.ParameterDefinition) : () -> VideoPlayback {
    override fun invoke(): VideoPlayback {
        return owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier,
            VideoPlayback::class,
            parameters,
            parametersProvider))
    }
}
