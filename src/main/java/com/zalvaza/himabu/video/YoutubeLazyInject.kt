/*
 * Supplies a deferred Koin lookup of the YoutubeRepository, using the registry reached through the
 * given component callbacks.
 */
package com.zalvaza.himabu.video

import android.content.ComponentCallbacks
import com.zalvaza.himabu.youtube.YoutubeRepository
import org.koin.android.ext.android.getKoin

class YoutubeLazyInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: String,
        private val parameters: org.koin.core.scope.Scope?,
        private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any {
  override fun invoke(): Any {
    // Each call repeats the resolution with the same qualifier, scope and parameter definition and
    // returns the instance typed only as Any.
    return callbacks.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, YoutubeRepository::class, parameters, parametersProvider))
  }
}
