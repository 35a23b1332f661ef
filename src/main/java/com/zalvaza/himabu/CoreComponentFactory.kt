/*
 * Builds an AdsManager from the Context, HimabuConfig, AppPreferences and SessionManager
 * definitions of the given module; the Koin parameter list is ignored.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.ads.AdsManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class CoreComponentFactory(private val container: ModuleDefinition) : (ParameterList) -> AdsManager {
    override fun invoke(it: ParameterList) =
        AdsManager(container.get<Context>(), container.get<HimabuConfig>(), container.get<AppPreferences>(), container.get<SessionManager>())
}
