/*
 * Builds a new YoutubeRepository for a Koin definition from the module's Context, ExternalApi and
 * HimabuConfig, and ignores the parameter list.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.api.ExternalApi
import com.zalvaza.himabu.youtube.YoutubeRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class YoutubeFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> YoutubeRepository {
	
	override fun invoke(it: ParameterList): YoutubeRepository {
		val context = this.scope.get<Context>()
		val api = this.scope.get<ExternalApi>()
		val config = this.scope.get<HimabuConfig>()
		// The constructor takes its arguments in context, api, config order.
		return YoutubeRepository(context, api, config)
	}
}
