package com.zalvaza.himabu.post.timeline

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.PlaybackController
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class VideoViewModelProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition,
) : () -> PlaybackController {

    /**
     * Resolves a PlaybackController from Koin on every call using the given qualifier, scope and
     * parameters; nothing is cached.
     */
    override fun invoke(): PlaybackController {
        return owner.get<PlaybackController>(qualifier, scope, parameters)
    }
}
