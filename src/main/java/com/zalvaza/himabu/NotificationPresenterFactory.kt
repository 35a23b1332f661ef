/*
 * Chooses the activity source by server type. THAI servers get a HimabuApi-backed source, and
 * every other server type gets a CassandraApi-backed one.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.CassandraApi
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.notification.activity.ActivitySource
import com.zalvaza.himabu.notification.activity.CassandraActivitySource
import com.zalvaza.himabu.notification.activity.HimabuActivitySource
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class NotificationPresenterFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> ActivitySource {
	
	override fun invoke(parameters: ParameterList): ActivitySource {
		// The first parameter is destructured as a Boolean and passed unchanged to whichever
		// source is built.
		val (flag: Boolean) = parameters
		// Only the API that the chosen branch needs is fetched from the scope.
		return if (this.scope.get<HimabuConfig>().serverType != HimabuConfig.ServerType.THAI) {
			val api = this.scope.get<CassandraApi>()
			CassandraActivitySource(api, flag)
		} else {
			val api = this.scope.get<HimabuApi>()
			HimabuActivitySource(api, flag)
		}
	}
}
