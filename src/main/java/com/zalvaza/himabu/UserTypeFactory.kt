/*
 * Picks which HimabuConfig Koin provides, testing the when branches in order and falling back to
 * Production.
 */
package com.zalvaza.himabu

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class UserTypeFactory(private val container: ModuleDefinition) : (ParameterList) -> HimabuConfig {
    override fun invoke(it: ParameterList): HimabuConfig {
        container.get<AppPreferences>()
        return when {
            "jp" == "thai" ->
                HimabuConfig.Thai
            // A build with IS_REVIEW set yields HimabuConfig.Review unless the earlier branch
            // matched.
            BuildConfig.IS_REVIEW ->
                HimabuConfig.Review
            else ->
                HimabuConfig.Production
        }
    }
}
