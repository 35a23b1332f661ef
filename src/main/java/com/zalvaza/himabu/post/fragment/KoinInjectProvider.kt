/*
 * Function object that resolves a VideoPlayback from Koin on each call, using the stored
 * qualifier, scope and parameters against the given component.
 */
package com.zalvaza.himabu.post.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class KoinInjectProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> VideoPlayback {

    override fun invoke(): VideoPlayback = callbacks.get(qualifier, scope, parameters)

}
