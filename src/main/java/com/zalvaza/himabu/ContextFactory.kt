/*
 * Koin definition that assembles an AccountContext from six dependencies fetched from the module
 * scope. The passed parameters are ignored.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.repository.UserRepository2
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds the AccountContext that refreshes the user and sends purchases.
 */
class ContextFactory(private val scope: ModuleDefinition) : (ParameterList) -> AccountContext {
    override fun invoke(it: ParameterList): AccountContext {
        // The arguments are evaluated in order. If Koin lacks any of these types it throws at that
        // lookup, before the AccountContext constructor runs.
        return AccountContext(
            context = scope.get<Context>(),
            config = scope.get<HimabuConfig>(),
            account = scope.get<SessionManager>(),
            api = scope.get<HimabuApi>(),
            userInteractor = scope.get<UserRepository2>(),
            prefs = scope.get<AppPreferences>()
        )
    }
}
