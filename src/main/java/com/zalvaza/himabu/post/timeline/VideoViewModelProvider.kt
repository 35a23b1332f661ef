/*
 * Resolves a VideoPlayback from Koin on each call, using the stored qualifier, scope and
 * parameters through the owner component; whether calls share one instance depends on its Koin
 * definition.
 */
package com.zalvaza.himabu.post.timeline

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class VideoViewModelProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition,
) : () -> VideoPlayback {

    override fun invoke(): VideoPlayback {
        return owner.get<VideoPlayback>(qualifier, scope, parameters)
    }
}
