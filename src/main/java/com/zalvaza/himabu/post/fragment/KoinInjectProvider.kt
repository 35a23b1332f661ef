package com.zalvaza.himabu.post.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.PlaybackController
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * Resolves a PlaybackController from Koin on each invoke, using the given qualifier, scope and
 * parameters.
 */
class KoinInjectProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> PlaybackController {

    override fun invoke(): PlaybackController = callbacks.get(qualifier, scope, parameters)

}
