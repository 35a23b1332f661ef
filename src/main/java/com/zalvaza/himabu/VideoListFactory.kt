/*
 * Builds a new VideoPlayback from the module's AppPreferences for a Koin definition; the parameter
 * list it receives is ignored.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.video.VideoPlayback
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class VideoListFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> VideoPlayback {
	
	override fun invoke(it: ParameterList): VideoPlayback {
		val preferences = this.scope.get<AppPreferences>()
		return VideoPlayback(preferences)
	}
}
