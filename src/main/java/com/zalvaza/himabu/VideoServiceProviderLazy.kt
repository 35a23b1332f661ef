/*
 * Resolves an FfmpegProcessor from the component's Koin container by name, scope and parameters on
 * each call; nothing is kept here.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.video.FfmpegProcessor
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class VideoServiceProviderLazy(
    private val component: KoinComponent,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> FfmpegProcessor {
    override fun invoke(): FfmpegProcessor =
        component.getKoin().get(name, scope, parameters)
}
