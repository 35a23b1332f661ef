/*
 * Resolves a YoutubeRepository from the owning component's Koin instance registry on every
 * invocation, using the stored qualifier, optional scope and parameter definition. Nothing is
 * cached here, so each call makes its own registry lookup, and whether the same repository comes
 * back depends on the Koin definition.
 */
package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks
import com.zalvaza.himabu.youtube.YoutubeRepository
import org.koin.android.ext.android.getKoin

class YoutubeViewModelLazy(private val owner: ComponentCallbacks,
                        private val qualifier: String,
                        private val parameters: org.koin.core.scope.Scope?,
                        private val parametersProvider: org.koin.core.parameter.ParameterDefinition) : () -> YoutubeRepository {
    override fun invoke(): YoutubeRepository {
        return owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier,
            YoutubeRepository::class,
            parameters,
            parametersProvider))
    }
}
