/*
 * Builds a new FfmpegProcessor from the module's Context on every call for a Koin definition; the
 * parameter list is not used.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.video.FfmpegProcessor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class VideoFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> FfmpegProcessor {
	
	override fun invoke(it: ParameterList): FfmpegProcessor {
		val context = this.scope.get<Context>()
		return FfmpegProcessor(context)
	}
}
