package com.zalvaza.himabu

import com.zalvaza.himabu.video.PlaybackController
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class VideoListFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> PlaybackController {
	
	/**
	 * Each call builds a new PlaybackController from the scoped AppPreferences; parameters are
	 * ignored.
	 */
	override fun invoke(it: ParameterList): PlaybackController {
		val preferences = this.scope.get<AppPreferences>()
		return PlaybackController(preferences)
	}
}
