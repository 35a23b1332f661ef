/*
 * Supplies YoutubeRepository from the owner's Koin container on demand, deferring the lookup until
 * invoke is called.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.youtube.YoutubeRepository
import org.koin.android.ext.android.getKoin

class KoinLazyYoutube(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<YoutubeRepository> {
    /**
     * Each call builds a fresh InstanceRequest from the stored qualifier, scope and parameters;
     * this class caches nothing.
     */
    override fun invoke(): YoutubeRepository {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, YoutubeRepository::class, qualifier, parameters)
        )
    }
}
