/*
 * Resolves a VideoPlayback from Koin's instance registry on each call, using the stored name,
 * qualifier scope and parameter definition, with Koin reached through the given
 * ComponentCallbacks.
 */
package com.zalvaza.himabu.profile.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.getKoin

class LazyKoinResolver(
        private val callbacks : ComponentCallbacks,
        private val name : String,
        private val qualifier : org.koin.core.scope.Scope?,
        private val parameters : org.koin.core.parameter.ParameterDefinition) : () -> Any {

    /**
     * Gets the instance of the given class from Koin, injecting
     * its dependencies.
     */
    override fun invoke(): Any {
        // The requested type is fixed here, not supplied by the caller.
        val clazz = VideoPlayback::class
        // The declared VideoPlayback type sets resolve's result, which is then returned as Any, so
        // callers must cast back.
        val instance: VideoPlayback = callbacks.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(name, clazz, qualifier, parameters))
        return instance
    }

}
