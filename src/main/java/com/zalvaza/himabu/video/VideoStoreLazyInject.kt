/*
 * Supplies a deferred lookup of the VideoPlayback store from the Koin registry reached through the
 * component callbacks.
 */
package com.zalvaza.himabu.video

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class VideoStoreLazyInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: String,
        private val parameters: org.koin.core.scope.Scope?,
        private val parametersProvider: org.koin.core.parameter.ParameterDefinition
) : () -> Any {
  override fun invoke(): Any {
    // Each invoke resolves again with the stored qualifier, scope and parameters, and the caller
    // gets the result as Any.
    return callbacks.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, VideoPlayback::class, parameters, parametersProvider))
  }
}
