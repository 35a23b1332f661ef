/*
 * Despite its name, this resolves a VideoPlayback, fetched from the owner's Koin container on each
 * invocation with the stored qualifier, scope and parameters.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class PlaybackControllerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> VideoPlayback {
    override fun invoke(): VideoPlayback {
        return owner.getKoin().get<VideoPlayback>(qualifier, scope, parameters)
    }
}
