package com.zalvaza.himabu

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class UserTypeFactory(private val container: ModuleDefinition) : (ParameterList) -> UserType {
    override fun invoke(it: ParameterList): UserType {
        // The result is unused, but the lookup still fails if AppPreferences is not registered.
        container.get<AppPreferences>()
        // The first matching branch wins, and Production is the fallback.
        return when {
            "jp" == "thai" ->
                UserType.Thai
            BuildConfig.IS_REVIEW ->
                UserType.Review
            else ->
                UserType.Production
        }
    }
}
